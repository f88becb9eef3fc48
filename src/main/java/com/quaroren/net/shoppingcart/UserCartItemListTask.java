/*
 * Runs the paged cart list request and converts its reply into a collection of UserCartItem.
 * execute, from Executable, calls fetch, which sends the request with the stored page values and
 * passes the reply to convertResponse.
 */
package com.quaroren.net.shoppingcart;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.shoppingcart.response.UserCartItem;

import java.util.Collection;

public class UserCartItemListTask implements Executable {
    private int pageNo;
    private int pageSize;

    @Override
    public Object execute() {
        return this.fetch();
    }

    public UserCartItemListTask(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public ResponseCollection<UserCartItem> fetch() {
        ResponseCollection<IUserCartItemImp> responseFromServer =
                new UserCartItemListRequest(pageNo, pageSize).execute();
        return convertResponse(responseFromServer);
    }

    /**
     * The reply must be non-null. Its header is copied first, and data is set only when the server
     * sent a list, so a missing list leaves the result's data unset.
     */
    public ResponseCollection<UserCartItem> convertResponse(ResponseCollection<IUserCartItemImp> responseFromServer) {
        ResponseCollection<UserCartItem> result = new ResponseCollection<>();
        ResponseCopier.copyResponseHeader(responseFromServer, result);
        if (NullChecks.isNotNullCollection(responseFromServer.getData())) {
            Collection<UserCartItem> userCartItems = UserCartItemConverter.toUserCartItems(responseFromServer.getData());
            result.setData(userCartItems);
        }
        return result;
    }
}
