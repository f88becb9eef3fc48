/*
 * Fetches one page of bills from UserBillNotPaidClient and fills in a thumbnail URL on every order
 * photo in them, then hands the same response back. load drives the path: queryBills gets the
 * page, and buildPhotoParams turns each order's CertPhotoInfo into one request. fetchThumbs sends
 * all those requests in a single batch, and attachThumbs matches the returned PhotoUrls back onto
 * the photo infos by picture number. execute just delegates to load, so the loader can run
 * wherever an Executable is expected. The page coordinates set in the constructor are its only
 * state.
 */
package com.quaroren.emailyzkz.module.order.snapshot;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.mattingphoto.CertTidPhotoUriListClient;
import com.quaroren.net.mattingphoto.model.PhotoUrls;
import com.quaroren.net.mattingphoto.request.GetCertPastePhotoUriParam;
import com.quaroren.net.order.UserBillNotPaidClient;
import com.quaroren.net.order.response.CertPhotoInfo;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserOrderInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BillThumbLoader implements Executable {
    /**
     * Page coordinates passed unchanged to the bill client; they are fixed at construction, so
     * each page needs its own loader.
     */
    private int pageIndex;
    private int pageSize;

    @Override
    public Object execute() throws ExecuteException {
        return load();
    }

    public BillThumbLoader(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public ResponseCollection<UserBillInfo> load() throws ExecuteException {
        ResponseCollection<UserBillInfo> response = queryBills();
        // A failed or empty bill query is returned as is. The thumbnail step runs only when there
        // is at least one bill, and the thumbnail response's exception state is not copied into
        // this response.
        if (!response.hasException()) {
            Collection<UserBillInfo> userBillInfoList = response.getData();
            if (userBillInfoList != null && !userBillInfoList.isEmpty()) {
                ResponseCollection<PhotoUrls> photoUrrls = fetchThumbs(buildPhotoParams(userBillInfoList));
                userBillInfoList = attachThumbs(photoUrrls, userBillInfoList);
                // setData receives the same collection that was read, with the thumbs now filled
                // in place.
                response.setData(userBillInfoList);
            }
        }

        return response;
    }

    private ResponseCollection<UserBillInfo> queryBills() throws ExecuteException {
        return (ResponseCollection<UserBillInfo>) new UserBillNotPaidClient(pageIndex, pageSize).execute();
    }

    /**
     * Produces one request per order that has a CertPhotoInfo, ordered by bill and then by order
     * within each bill; orders without photo info are skipped. For example, two bills holding
     * three orders and one order, where one order lacks photo info, yield three requests.
     */
    private List<GetCertPastePhotoUriParam> buildPhotoParams(Collection<UserBillInfo> userBillInfoList) {
        List<GetCertPastePhotoUriParam> photoParams = new ArrayList<>();
        if (userBillInfoList != null && !userBillInfoList.isEmpty()) {
            for (UserBillInfo userBillInfo : userBillInfoList) {
                List<UserOrderInfo> orderInfoList = userBillInfo.getOrderInfos();
                if (orderInfoList != null && !orderInfoList.isEmpty()) {
                    for (UserOrderInfo userOrderInfo : orderInfoList) {
                        CertPhotoInfo certPhotoInfo = userOrderInfo.getCertPhotoInfo();
                        if (certPhotoInfo == null) {
                            continue;
                        }

                        GetCertPastePhotoUriParam param = new GetCertPastePhotoUriParam();
                        param.setAppId(certPhotoInfo.getAppId());
                        // The photo info must carry a certificate, because its base id is read
                        // without a null check.
                        param.setBasicId(certPhotoInfo.getCertificate().getBaseId());
                        param.setBgColor(certPhotoInfo.getBgColor());
                        param.setOrignalId(certPhotoInfo.getOriginPhotoId());
                        param.setPhotoFileName(certPhotoInfo.getPhotoFileName());
                        param.setUserId(certPhotoInfo.getUserId());
                        param.setPictureNum(certPhotoInfo.getPictureNo());

                        photoParams.add(param);
                    }
                }
            }
        }

        return photoParams;
    }

    private ResponseCollection<PhotoUrls> fetchThumbs(List<GetCertPastePhotoUriParam> param) {
        return new CertTidPhotoUriListClient(param).fetchPhotoUris();
    }

    /**
     * Matches by picture number: every order's photo is compared with every returned PhotoUrls. If
     * two results share a picture number, the later one's thumb wins, and a photo with no match
     * keeps its previous thumb. A null response or empty data leaves the bills untouched.
     */
    private Collection<UserBillInfo> attachThumbs(ResponseCollection<PhotoUrls> responseCollection,
                                                  Collection<UserBillInfo> userBillInfoList) {

        Collection<PhotoUrls> photoUrlsList = responseCollection != null ? responseCollection.getData() : null;
        if (photoUrlsList != null && !photoUrlsList.isEmpty()) {
            for (UserBillInfo userBillInfo : userBillInfoList) {
                List<UserOrderInfo> orderInfoList = userBillInfo.getOrderInfos();
                if (orderInfoList != null && !orderInfoList.isEmpty()) {
                    for (UserOrderInfo userOrderInfo : orderInfoList) {
                        CertPhotoInfo certPhotoInfo = userOrderInfo.getCertPhotoInfo();
                        for (PhotoUrls urls : photoUrlsList) {
                            if (certPhotoInfo == null) {
                                // An order with no photo info has nothing to match, so the URL
                                // loop is left at once.
                                break;
                            } else {
                                if (urls == null) {
                                    continue;
                                }

                                // equals is called on the photo's picture number, so that value
                                // must be non-null for any order that has photo info.
                                if (certPhotoInfo.getPictureNo().equals(urls.getPictureNo())) {
                                    certPhotoInfo.setThumb(urls.getThumbUrl());
                                }
                            }
                        }
                    }
                } else {
                    continue;
                }
            }
        }

        return userBillInfoList;
    }
}
