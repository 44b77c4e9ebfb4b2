/*
 * Builds a transaction list from a raw JSON reply. The constructor copies status_code and message
 * into the BaseError fields, then walks every top-level key. Each value that is a JSONObject or
 * LinkedTreeMap is turned into a TransactionData with Gson and appended; any other value is
 * skipped.
 */
package com.garronia.json_model.myaccount;

import com.garronia.json_model.BaseError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHistory extends BaseError {

    private List<TransactionData> transactionDatas = new ArrayList<>();

    public TransactionHistory(JSONObject jsonObject) {
        // optString returns an empty string for a missing key, so these setters never receive null
        // from here.
        setStatusCode(jsonObject.optString("status_code"));
        setMessage(jsonObject.optString("message"));
        Iterator<?> keys = jsonObject.keys();
        // A JSONException stops the loop but is only printed, so entries parsed before it stay in
        // the list and the object is still built.
        try {
            while (keys.hasNext()) {
                String key = (String) keys.next();

                // Every nested object in the response is a transaction entry
                if (jsonObject.get(key) instanceof JSONObject ) {
                    JSONObject jsonTransData = (JSONObject) jsonObject.get (key);
                    parseTransactionData (jsonTransData);
                }  else if (jsonObject.get (key) instanceof LinkedTreeMap) {
                    LinkedTreeMap dataMap = (LinkedTreeMap) (jsonObject.get (key));
                    JSONObject jsonTransData = new JSONObject (dataMap);
                    parseTransactionData (jsonTransData);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void parseTransactionData(JSONObject jsonTransData) {
        // A fresh Gson per entry maps fields by SerializedName; keys with no matching field are
        // ignored and absent ones leave the field null.
        TransactionData transactionData = new Gson().fromJson(jsonTransData.toString(), TransactionData.class );
        transactionDatas.add(transactionData) ;
    }

    public List<TransactionData> getTransactionDatas() {
        return transactionDatas;
    }

    public void setTransactionDatas(List<TransactionData> transactionDatas) {
        this.transactionDatas = transactionDatas;
    }
}
