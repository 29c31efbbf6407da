/*
 * Callback for a finished task: success passes the response, a service code and a ParseContent,
 * while failure calls onError with no details.
 */
package com.mirotia.WWELatestTopVideos.API;

public interface AsyncTaskCompleteListener {
    void onTaskCompleted(String response, int serviceCode, ParseContent objParseContent);
    void onError();
}
