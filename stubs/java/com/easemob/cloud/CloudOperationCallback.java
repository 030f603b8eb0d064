// Stands in for the Easemob IM SDK (com.easemob, no registry serves it): the outcome of a file transfer.
package com.easemob.cloud;

public interface CloudOperationCallback {
    void onSuccess(String result);

    void onProgress(int progress);

    void onError(String msg);
}
