/*
 * Defines the generic envelope shared by the response classes: a status code, status text, request
 * id and a typed data payload. Subclasses fix T in their extends clause, so when Gson deserializes
 * into a subclass it learns the payload type.
 */
package cn.jalvemex.model.net.response;

import com.google.gson.annotations.SerializedName;

public class BaseRespMsg<T> {

    /**
     * The annotations map these m-prefixed fields to camelCase JSON keys.
     */
    @SerializedName("statusCode")
    public int mStatusCode;

    @SerializedName("statusText")
    public String mStatusText;

    @SerializedName(value = "data")
    public T mData;

    @SerializedName(value = "requestId")
    public String mRequestId;

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public String getStatusText() {
        return mStatusText;
    }

    public void setStatusText(String mStatusText) {
        this.mStatusText = mStatusText;
    }

    public T getData() {
        return mData;
    }

    public void setData(T mData) {
        this.mData = mData;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    /**
     * The log form shows the code, text and data.
     */
    @Override
    public String toString() {
        return "BaseRespMsg{" +
                "mStatusCode=" + mStatusCode +
                ", mStatusText='" + mStatusText + '\'' +
                ", mData=" + mData +
                '}';
    }
}
