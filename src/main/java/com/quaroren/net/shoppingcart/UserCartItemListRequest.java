/*
 * Builds an authenticated call to as/sec/userCart/getUserCartItemList with a PageInfo body that
 * carries the page number and page size. The reply is parsed into a collection of
 * IUserCartItemImp. Because the class is package-private, outside code gets converted items
 * through UserCartItemListTask.
 */
package com.quaroren.net.shoppingcart;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.bean.page.PageInfo;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class UserCartItemListRequest extends AuthRequest<QuarorenRequest<PageInfo>, ResponseCollection<IUserCartItemImp>> {
    private static final TypeToken<ResponseCollection<IUserCartItemImp>> responseTypeToken =
            new TypeToken<ResponseCollection<IUserCartItemImp>>() {
            };

    public UserCartItemListRequest(int pageNo, int pageSize) {
        super(
                "as/sec/userCart/getUserCartItemList",
                new QuarorenRequest<PageInfo>(new PageInfo(pageNo, pageSize))
        );
    }

    @Override
    protected Type getResponseType() {
        return responseTypeToken.getType();
    }
}
