/*
 * Loads one page of the user's shopping cart and turns it into display items. loadPage fetches raw
 * cart entries through UserCartItemListTask, then buildPaging maps each entry that carries a
 * certificate into a ShoppingCartItem and looks up a district name for each one through a buffered
 * district query. The result is a ResponsePaging that always carries the request's session key and
 * request number. It also carries either the original exception or a PageResult for the page index
 * given to the constructor. execute lets the loader run as an Executable job and returns the same
 * value as loadPage.
 */
package com.quaroren.emailyzkz.module.shoppingcart;

import android.content.Context;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.PageResult;
import com.quaroren.buffer.district.ExecBufferSingleCredHandlingDistrict;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponsePaging;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.mattingphoto.PhotoUrlBuilder;
import com.quaroren.net.shoppingcart.UserCartItemListTask;
import com.quaroren.net.shoppingcart.response.Certificate;
import com.quaroren.net.shoppingcart.response.UserCartItem;
import com.quaroren.util.DateFormatUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CartPageLoader implements Executable
{
    /**
     * Used only by the district lookup, which needs it to build its buffered query.
     */
    private Context context;
    /**
     * Passed to the fetch task and copied back into the PageResult, so the page reported matches
     * the page requested.
     */
    private int pageIndex;
    private int pageSize;

    @Override
    public Object execute()
    {
        return this.loadPage();
    }

    public CartPageLoader(Context context, int pageIndex, int pageSize)
    {
        this.context = context;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public ResponsePaging<ShoppingCartItem> loadPage()
    {
        UserCartItemListTask userCartItemListTask = new UserCartItemListTask(pageIndex, pageSize);
        // fetch returns its collection directly, so mapping runs on the same thread right after
        // it.
        ResponseCollection<UserCartItem> responseCollection = userCartItemListTask.fetch();
        return buildPaging(responseCollection);
    }

    public ResponsePaging<ShoppingCartItem> buildPaging(ResponseCollection<UserCartItem> responseCollection)
    {
        ResponsePaging<ShoppingCartItem> responsePaging;
        Collection<UserCartItem> data = responseCollection.getData();

        List<ShoppingCartItem> shoppingCartItemList = null;
        // Mapping happens only on success with data; otherwise shoppingCartItemList stays null.
        if(!responseCollection.hasException()  && data != null)
        {

            List<UserCartItem> userCartItems = new ArrayList<UserCartItem>(data);

            shoppingCartItemList = new ArrayList<ShoppingCartItem>();
            for (UserCartItem userCartItem : userCartItems)
            {
                Certificate certificate = userCartItem.getCertificate();
                // Entries without a certificate are dropped, because the photo URL, title, size,
                // base id and type all come from it.
                if (certificate != null)
                {
                    // One district lookup per kept entry; a failed lookup yields an empty name
                    // instead of dropping the item.
                    String districtName = queryDistrictName(certificate.getDistrictCode());

                    ShoppingCartItem item = new ShoppingCartItem(userCartItem.getPhotoNumber(),
                    PhotoUrlBuilder.getTidPhotoUrl(userCartItem.getPhotoFileName(), certificate.getBaseId(), userCartItem.getBgColor()),
                    districtName,
                    certificate.getTitle(),
                    DateFormatUtil.formatTime(userCartItem.getCreateTime()),
                    certificate.getBaseId(),
                    userCartItem.getBgColor(),
                    certificate.getWidthMm(),
                    certificate.getHeightMm(),
                    userCartItem.getOriginalPhotoId(),
                    userCartItem.getPhotoFileName(),
                    userCartItem.getGatherTime(),
                    certificate.getCertTypeId());

                    shoppingCartItemList.add(item);
                }
            }
        }

        responsePaging = new ResponsePaging<ShoppingCartItem>();
        // Session key and request number are copied on every path, including failures, so callers
        // can match the response to its request.
        responsePaging.setSessionKey( responseCollection.getSessionKey());
        responsePaging.setRequestNo( responseCollection.getRequestNo());
        if (responseCollection.hasException())
        {
            responsePaging.setException( responseCollection.getException() );
        }
        else
        {
            PageResult<ShoppingCartItem> pageResult = new PageResult<ShoppingCartItem>();
            pageResult.setPageIndex( pageIndex );
            if(data != null)
            {
                // Page length is the raw entry count, not the mapped count: 5 entries with one
                // lacking a certificate give pageLength 5 but only 4 items.
                pageResult.setPageLength( data.size() );
                pageResult.setDatas(shoppingCartItemList);
            }
            else
            {
                // Success without data gives a null datas list, since the list was never built,
                // and a length of 0.
                pageResult.setDatas( shoppingCartItemList );
                pageResult.setPageLength(0);
            }
            responsePaging.setData(pageResult);
        }

        return responsePaging;
    }
    //缓存查询区县名称
    private String queryDistrictName(String districtCode)
    {
        // The empty string is returned on any exception, unsuccessful response or empty result
        // list.
        String districtName = "";

        try
        {
            ExecBufferSingleCredHandlingDistrict buffer = new ExecBufferSingleCredHandlingDistrict(context, districtCode);
            ResponseList<CredHandlingDistrict> responseList = (ResponseList<CredHandlingDistrict>)buffer.execute();
            if (responseList.isSuccess())
            {
                List<CredHandlingDistrict> districts = responseList.getData();
                if(districts.size() > 0)
                {

                    // Only the first match is used; its simple full name is preferred, with the
                    // standard name as fallback when that is null.
                    districtName = districts.get(0).getSimpleAllName();
                    if(districtName == null)
                    {
                        districtName = districts.get(0).getStandardName();
                    }
                }
            }
        }
        catch (ExecuteException e)
        {
            // Both failures are printed and swallowed, so the caller still gets the empty fallback
            // and the cart item is kept.
            e.printStackTrace();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return districtName;
    }
}
