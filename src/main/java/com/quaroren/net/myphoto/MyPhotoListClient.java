/*
 * Fetches one page of the user's photos and turns each record into a MyPhotoResult with a download
 * link. fetchMyPhotos calls requestMyPhotoPage, then copies the gather time, original photo id,
 * file name and expiry from each record. It builds the original-image URL with PhotoUrlBuilder.
 * The paging details of the reply are dropped, since the result is a plain ResponseCollection.
 */
package com.quaroren.net.myphoto;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponsePaging;
import com.quaroren.net.myphoto.response.MyPhotoResult;
import com.quaroren.net.myphoto.util.PhotoUrlBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyPhotoListClient implements Executable {
    // 页码
    private int pageIndex;
    // 每页的条目数量
    private int pageSize;

    @Override
    public Object execute()
    {
        return this.fetchMyPhotos();
    }

    public MyPhotoListClient(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * Data is set only when the page holds at least one record. An empty or missing page and a
     * failed call both leave setData uncalled; a failure is told apart by its exception.
     */
    public ResponseCollection<MyPhotoResult> fetchMyPhotos() {
        ResponseCollection<MyPhotoResult> response = new ResponseCollection<MyPhotoResult>();
        Collection<MyPhotoResult> myPhotos = new ArrayList<MyPhotoResult>();
        ResponsePaging<IMyPhotoImp> respPaging = requestMyPhotoPage();
        if (!respPaging.hasException()) {
            if (respPaging.getData() != null) {
                List<IMyPhotoImp> data = respPaging.getData().getDatas();

                if (data != null && !data.isEmpty()) {
                    for (IMyPhotoImp myPhoto : data) {
                        MyPhotoResult originPhoto = new MyPhotoResult();
                        originPhoto.setGatherTime(myPhoto.gatherTime);
                        originPhoto.setOriginalPhotoId(myPhoto.originalPhotoId);
                        String photoFileName = myPhoto.photoFileName;
                        originPhoto.setPhotoFileName(photoFileName);
                        // 生成图片链接
                        String url = PhotoUrlBuilder.buildOriginalUrl(photoFileName);

                        // Each record's URL is derived from its file name alone, so two records
                        // with the same file name get the same link.
                        originPhoto.setOriginalUrl(url);
                        originPhoto.setIsExpired(myPhoto.isExpired);

                        myPhotos.add(originPhoto);

                    }
                    response.setData(myPhotos);
                }
            }
        } else {
            response.setException(respPaging.getException());
        }
        // Copied whether or not the call failed, so the request number and session key reach the
        // result in both cases.
        response.setRequestNo(respPaging.getRequestNo());
        response.setSessionKey(respPaging.getSessionKey());

        return response;
    }

    private ResponsePaging<IMyPhotoImp> requestMyPhotoPage() {
        MyPhotoListRequest listRequest = new MyPhotoListRequest(pageIndex, pageSize);
        return listRequest.execute();
    }
}
