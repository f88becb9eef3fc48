/*
 * Fetches payment types and repackages the server's IPaymentTypeImp collection as a
 * ResponseCollection of PaymentType, carrying over the request number, the session key and any
 * exception.
 */
package com.quaroren.net.payment;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.payment.response.PaymentType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PaymentTypeListTask implements Executable {

    @Override
    public Object execute() {
        return fetchPaymentTypes();
    }

    /**
     * The returned collection always has a non-null data list. After an exception, or when the
     * result is null or empty, the list is empty. Otherwise it holds one PaymentType per item in
     * iteration order, so three items in give three PaymentType objects out.
     */
    public ResponseCollection<PaymentType> fetchPaymentTypes(){
        ResponseCollection<PaymentType> collection = new ResponseCollection<PaymentType>();
        PaymentTypeListRequest request = new PaymentTypeListRequest();
        List<PaymentType> dataList = new ArrayList<PaymentType>();
        ResponseCollection<IPaymentTypeImp> response = request.execute();
        if (!response.hasException()){
            Collection<IPaymentTypeImp> result = response.getData();
            if (result != null && result.size() > 0){
                Iterator<IPaymentTypeImp> iterator = result.iterator();
                for (; iterator.hasNext(); ) {
                    PaymentType paymentType = new PaymentType(iterator.next());
                    dataList.add(paymentType);
                }
            }
        }else{
            collection.setException(response.getException());
        }
        // The request number and session key are copied on success and on failure alike.
        collection.setRequestNo(response.getRequestNo());
        collection.setSessionKey(response.getSessionKey());
        collection.setData(dataList);
        return collection;
    }


}
