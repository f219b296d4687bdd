package com.dorbevan.parqyt.helpers;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseValidator {

    /**
     * Returns true only when the body is JSON whose "status" is exactly "success". Null, a missing
     * or empty status, "error" or any other value give false. A body that is not JSON throws
     * JSONException instead of returning false.
     */
    public static Boolean isSuccessResponse(String response) throws JSONException {

        if (null == response) {
            return false;
        }

        JSONObject resp = new JSONObject(response);

        // status is not set in data response.
        if (resp.isNull("status")) {
            return false;
        }

        // check if status response is empty
        String status = resp.getString("status");
        if (StringUtils.isEmpty(status)) {
            return false;
        }

        // check if status response is error
        if (status.equals("error")) {
            return false;
        }

        // check if status response is success
        if (status.equals("success")) {
            return true;
        }

        return false;
    }

    /**
     * Looser than isSuccessResponse: it only needs a present, non-empty status, so "error" still
     * counts as valid. It never throws, and returns false for null or a missing status.
     */
    public static Boolean isValidResponse(JSONObject response) {

        try {
            if (null == response) {
                throw new Exception("Error: Data not received from Server.");
            }

            // status is not set in data response.
            if (response.isNull("status")) {
                throw new Exception("Error: Response not received from Server.");
            }

            // check if status response is empty
            String status = response.getString("status");
            if (StringUtils.isEmpty(status)) {
                throw new Exception("Error: Response not received from Server.");
            }

        } catch (Exception error) {
            return false;
        }
        return true;
    }


}
