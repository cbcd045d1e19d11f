/*
 * Launches the main activity and prints its action-bar title, the drawer titles and the visible
 * texts inside the content frame. The first screen can then be read from the test output, since
 * nothing is asserted.
 */
package com.torvara;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvara.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;

/**
 * The README's start: the app from its launcher under Robolectric, against the server stand-in;
 * prints what the first screen shows.
 */
public class FirstScreen extends AppHarness {

    @Test
    public void show() {
        MainActivity main = launch();
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        System.out.println("Drawer: " + Arrays.toString(MainActivity.title));
        StringBuilder texts = new StringBuilder();
        collect(main.findViewById(com.fenvador.android.R.id.content_frame), texts);
        System.out.println("Screen:" + texts);
    }

    /**
     * Walks the view tree depth first and appends each visible TextView's text as a bracketed
     * item, using the hint when the text is empty. A hidden view is skipped together with
     * everything under it, and so is any ListView.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE || view instanceof ListView) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            // String.valueOf turns a null hint into the word null, so an empty field with no hint
            // adds nothing.
            if (!shown.equals("null")) {
                texts.append(" [").append(shown).append(']');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
