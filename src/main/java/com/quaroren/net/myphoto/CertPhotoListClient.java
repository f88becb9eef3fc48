/*
 * Fetches one page of certificate photos and converts the server records into CertPhotoInfo beans.
 * fetchCertPhotos builds a CertPhotoInfoRequest from the stored page index and size, runs it, and
 * hands the reply to convertPaging. convertPaging copies the session key, request number and any
 * exception through PagingUtil. It then maps each record with fillCertPhotoInfo, which deep-copies
 * the certificate with convertCertificate and builds the unqualified reason inline. execute is the
 * Executable entry point and returns the same result as fetchCertPhotos.
 */
package com.quaroren.net.myphoto;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.PageResult;
import com.quaroren.bean.page.PageInfo;
import com.quaroren.communication.ResponsePaging;
import com.quaroren.net.myphoto.response.CertParamKeyValue;
import com.quaroren.net.myphoto.response.CertPhotoInfo;
import com.quaroren.net.myphoto.response.Certificate;
import com.quaroren.net.myphoto.response.DataUnqualifiedReason;
import com.quaroren.net.myphoto.util.PagingUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CertPhotoListClient implements Executable {
    // 页码
    private int pageIndex;
    // 每页的条目数量
    private int pageSize;

    /**
     * Returns the converted ResponsePaging, so callers of execute get a
     * ResponsePaging<CertPhotoInfo> typed as Object.
     */
    @Override
    public Object execute()
    {
        return this.fetchCertPhotos();
    }

    public CertPhotoListClient(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * Builds a new response rather than changing resp. When resp has an exception or no data, only
     * the paging info copied by PagingUtil is set and setData is never called. Otherwise the data
     * is a PageResult whose page index, page length and total length come straight from the
     * server.
     */
    public ResponsePaging<CertPhotoInfo> convertPaging(ResponsePaging<ICertPhotoInfoImp> resp) {
        ResponsePaging<CertPhotoInfo> result = new ResponsePaging<CertPhotoInfo>();

        PagingUtil.copyPagingInfo(resp, result);

        if (!resp.hasException() && resp.getData() != null) {
            Collection<ICertPhotoInfoImp> datas = resp.getData().getDatas();
            List<CertPhotoInfo> photos = new ArrayList<CertPhotoInfo>();
            // A null or empty server list still yields a PageResult holding an empty list, so an
            // empty page carries data while a failed call carries none.
            if (datas != null && datas.size() > 0) {
                // Order is kept: the i-th server record becomes the i-th CertPhotoInfo.
                for (ICertPhotoInfoImp imp : datas) {
                    CertPhotoInfo photo = new CertPhotoInfo();
                    fillCertPhotoInfo(imp, photo);

                    photos.add(photo);
                }
            }
            PageResult<CertPhotoInfo> pageResult = new PageResult<CertPhotoInfo>();
            pageResult.setDatas(photos);
            // The page numbers are taken from the reply, not from this client's pageIndex and
            // pageSize, so the page is reported as the server answered it.
            pageResult.setPageIndex(resp.getData().getPageIndex());
            pageResult.setPageLength(resp.getData().getPageLength());
            pageResult.setTotalLength(resp.getData().getTotalLength());

            result.setData(pageResult);
        }

        return result;

    }

    /**
     * Takes the reply as the return value of the request's execute and passes it straight to
     * convertPaging; the page sent is the one given to the constructor.
     */
    public ResponsePaging<CertPhotoInfo> fetchCertPhotos() {
        CertPhotoInfoRequest request = new CertPhotoInfoRequest(new PageInfo(pageIndex, pageSize));

        ResponsePaging<ICertPhotoInfoImp> resp = request.execute();

        return convertPaging(resp);
    }

    /**
     * Copies field by field. A null certificate from the server stays null.
     */
    private void fillCertPhotoInfo(ICertPhotoInfoImp imp, CertPhotoInfo photo) {
        photo.setAlbumId(imp.getAlbumId());
        photo.setAppId(imp.getAppId());
        photo.setCertAlbumId(imp.getCertAlbumId());
        photo.setCertificate(imp.getCertificate() == null ? null : convertCertificate(imp.getCertificate()));
        photo.setCertPhotoId(imp.getCertPhotoId());
        photo.setCityName(imp.getCityName());
        photo.setCutPhotoId(imp.getCutPhotoId());
        photo.setDesc(imp.getDesc());
        photo.setGatherTime(imp.getGatherTime());
        photo.setHandleAmount(imp.getHandleAmount());
        photo.setIsReceipt(imp.getIsReceipt());
        photo.setIsValid(imp.getIsValid());
        photo.setMaskReceiptId(imp.getMaskReceiptId());
        photo.setMaskTidPhotoId(imp.getMaskTidPhotoId());
        photo.setOriginPhotoId(imp.getOriginPhotoId());
        photo.setPassword(imp.getPassword());
        photo.setPictureNo(imp.getPictureNo());
        photo.setPhotoFileName(imp.getPhotoFileName());
        photo.setPrePhotoId(imp.getPrePhotoId());
        photo.setProvinceName(imp.getProvinceName());
        photo.setReceiptId(imp.getReceiptId());
        photo.setReceiptUrl(imp.getReceiptUrl());
        photo.setState(imp.getState());
        photo.setTidPhotoId(imp.getTidPhotoId());
        photo.setBgColor(imp.getBgColor());
        photo.setExpired(imp.isExpired());
        // The reason is rebuilt as a new DataUnqualifiedReason with its three fields; when the
        // server sends none, setUnqualifiedReason is skipped and the bean keeps its default.
        IDataUnqualifiedReasonImp unqualifiedReason = imp.getUnqualifiedReason();
        if (unqualifiedReason != null) {
            DataUnqualifiedReason reason = new DataUnqualifiedReason();
            reason.setCmsUrl(unqualifiedReason.getCmsUrl());
            reason.setMessage(unqualifiedReason.getMessage());
            reason.setMessageNo(unqualifiedReason.getMessageNo());
            photo.setUnqualifiedReason(reason);
        }

        photo.setUserId(imp.getUserId());
        photo.setValidTime(imp.getValidTime());
    }

    /**
     * Copies the scalar certificate fields, then builds a CertParamKeyValue array of the same
     * length as the server params, where index i holds the key and value of params[i]; for two
     * params the result is a two-element array in the same order.
     */
    private Certificate convertCertificate(ICertificateImp certificate) {
        Certificate result = new Certificate();
        result.setBaseId(certificate.getBaseId());
        result.setCode(certificate.getCode());
        result.setWidthMm(certificate.getWidthMm());
        result.setCredTypeId(certificate.getCredTypeId());
        result.setHeightMm(certificate.getHeightMm());
        result.setCompleteInfo(certificate.isCompleteInfo());
        result.setTidCount(certificate.getTidCount());
        result.setDistrictCode(certificate.getDistrictCode());
        result.setTitle(certificate.getTitle());

        ICertParamKeyValueImp[] params = certificate.getParams();
        CertParamKeyValue[] kvs = new CertParamKeyValue[params.length];
        for (int i = 0; i < params.length; i++) {
            ICertParamKeyValueImp param = params[i];
            CertParamKeyValue kv = new CertParamKeyValue();
            kv.setKey(param.getKey());
            kv.setValue(param.getValue());

            kvs[i] = kv;
        }
        result.setParams(kvs);

        return result;
    }
}
