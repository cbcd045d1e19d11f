package com.torvara.baseapi;

/**
 * Callbacks for the result of a web service call.
 */

public interface IBaseApiResponse {
	
	/**
	 * Called only when the response status is "1".
	 */
	void apiResponse(String apiResponse,int apiRequestCode);
	void apiResponseError(String apiResponse,int apiRequestCode);
	/**
	 * Also called when there is no network or the request failed.
	 */
	void requestTimeout(int apiRequestCode);
}
