/*
 * Gathers what the result screen needs for one certificate photo. queryResult runs
 * UserCartItemCountRequest and, unless skipped, MergeModelPicTask, both synchronously. The data
 * object is always returned, with an exception attached when either request failed.
 */
package com.quaroren.emailyzkz.module.result;

import android.content.Context;
import android.graphics.Bitmap;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.shoppingcart.UserCartItemCountRequest;

public class HandleResultTask implements Executable{

    private Context context;
    private String baseId;
    private Bitmap bitmap;
    private String paramValue;
    /**
     * When true (set from the constructor's testAlways), the merge request is skipped and only the
     * cart request decides success.
     */
    private boolean letMeNull =false;
    private boolean withReceipt;
    /**
     * Rewritten by each queryResult call; true only when the cart request succeeded and the merge,
     * if it ran, succeeded too.
     */
    private boolean success;

    public HandleResultTask(boolean testAlways,Context context, Bitmap bitmap, boolean withReceipt,String baseId, String paramValue) {
        this.letMeNull =testAlways;
        this.context =context;
        this.bitmap =bitmap;
        this.baseId =baseId;
        this.paramValue =paramValue;
        this.withReceipt =withReceipt;

    }

    @Override
    public Object execute() throws ExecuteException {
        ResponseSingle<CertHandleResult> certHandleResult =queryResult();
        return certHandleResult;
    }

    public ResponseSingle<CertHandleResult> queryResult() throws ExecuteException{
        ResponseSingle<CertHandleResult> result=new ResponseSingle<>();
        CertHandleResult resultInfo = new CertHandleResult();
        ResponseSingle<Long> cartId=(ResponseSingle<Long>)new UserCartItemCountRequest().execute();
        if(cartId!=null && !cartId.hasException()){

            success=true;
            // If the cart request fails, cartId keeps its default value of 0.
            resultInfo.setCartId(cartId.getData());
        }else{
            success=false;
        }
        // When the district request runs, its failure also fails the result; a cart failure stays
        // reported even if the district call succeeds.
        if (!letMeNull&&bitmap!=null) {
            ResponseSingle<BitmapListResult> districtResult = (ResponseSingle<BitmapListResult>)new MergeModelPicTask(context,bitmap, withReceipt,baseId,paramValue).execute();

            if(districtResult==null || districtResult.hasException()) {
                success=false;
            } else {
                resultInfo.setResult(districtResult.getData());
            }
        }

        if (!success){
            result.setException(new ExceptionInfo("get handle result info err"));
        }
        // Data is set even when an exception is attached, so a cart failure with a successful
        // merge still returns the bitmap list.
        result.setData(resultInfo);
        return result;
    }

}
