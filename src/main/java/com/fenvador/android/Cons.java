/*
 * Holds app-wide state in static lists. Favorites are two parallel lists of document ids and
 * numbers, and pick-ups are four parallel lists of entries, centre names, receiver names and
 * statuses. Setters clear and refill the lists in place, so a list returned by a getter reflects
 * later changes. Index i in one list of a group matches index i in the others.
 */
package com.fenvador.android;

import java.util.ArrayList;
import java.util.HashMap;

public class Cons {
	
	public static ArrayList<String> listDocumentsIds = new ArrayList<String>();
	public static ArrayList<String> listDocumentsNos = new ArrayList<String>();
	
	//my pick upp list
	public static ArrayList<String> listMyPickUps = new ArrayList<String>();
	public static ArrayList<String> listCentreNames = new ArrayList<String>();
	public static ArrayList<String> listRecieverNames = new ArrayList<String>();
	public static ArrayList<String> listDocumentStatuses = new ArrayList<String>();
	
public static boolean isFavoriteOpened = false;

	
	public static void setFavorites(ArrayList<String> listDocumentsIds, ArrayList<String> listDocumentsNos){
		Cons.listDocumentsIds.clear();
		Cons.listDocumentsNos.clear();
		Cons.listDocumentsIds.addAll(listDocumentsIds);
		Cons.listDocumentsNos.addAll(listDocumentsNos);
	}
	
	/**
	 * Pairs each key with its value by position, relying on keySet and values of the same map
	 * iterating in matching order; map keys keep ids unique, while numbers may repeat.
	 */
	public static void setFavorites(HashMap<String, String> map){
		listDocumentsIds.clear();
		listDocumentsNos.clear();
		listDocumentsIds.addAll(map.keySet());
		listDocumentsNos.addAll(map.values());
		
	}
	
	public static ArrayList<String> getDocumentsIds(){
		return listDocumentsIds;
	}
	public static ArrayList<String> getDocumentsNos(){
		return listDocumentsNos;
	}
	
	/**
	 * Removes the id and the number at the id's index, so the two lists stay paired even when a
	 * number appears twice.
	 */
	public static void removeDocument(String docId, String docNo){
		int index = listDocumentsIds.indexOf(docId);
		if (index >= 0) {
			listDocumentsIds.remove(index);
			listDocumentsNos.remove(index);
		}
	}
	
	/**
	 * Does not check for duplicates, so adding an existing id gives two entries and removeDocument
	 * removes only the first.
	 */
	public static void addDocument(String docId, String docNo){
		listDocumentsIds.add(docId);
		listDocumentsNos.add(docNo);
	}
	
	public static void clear(){
		listDocumentsIds.clear();
		listDocumentsNos.clear();
	}
	
	public static void setMyPickUps(ArrayList<String> list, ArrayList<String> centerNames,
			ArrayList<String> receiverNames, ArrayList<String> documentStatuses){
		
		// Clears first so repeated calls replace old entries instead of accumulating them.
		clearMyPickUps();
		
		// List lengths are not checked, so arguments of unequal length leave the four lists
		// misaligned.
		listMyPickUps.addAll(list);
		listCentreNames.addAll(centerNames);
		listRecieverNames.addAll(receiverNames);
		listDocumentStatuses.addAll(documentStatuses);
	}
	
	public static ArrayList<String> getMyPickUps(){
		return listMyPickUps;
	}
	
	public static ArrayList<String> getCenterNames(){
		return listCentreNames;
	}
	
	public static ArrayList<String> getReceiverNames(){
		return listRecieverNames;
	}
	
	public static ArrayList<String> getDocumentStatuses(){
		return listDocumentStatuses;
	}
	
	public static void clearMyPickUps(){
		listMyPickUps.clear();
		listCentreNames.clear();
		listRecieverNames.clear();
		listDocumentStatuses.clear();
	}

}
