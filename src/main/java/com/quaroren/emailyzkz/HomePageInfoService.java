/*
 * Produces the home page's certificate categories for one district. When the device is online,
 * getHomePageInfo first asks the server. If that fails or yields no data, it rebuilds the page
 * from locally loaded district certificate types. Each top-level type becomes a category, a few
 * known base ids get fixed display settings, and the categories are reordered by the locally
 * stored category order. The context and district code are fixed at construction and used by every
 * step.
 */
package com.quaroren.emailyzkz;

import android.content.Context;
import android.util.Log;

import com.com.quaroren.net.homepage.HomeCertTypeMapper;
import com.com.quaroren.net.homepage.HomePageInfoRequest;
import com.com.quaroren.net.homepage.response.HomeCertCategory;
import com.com.quaroren.net.homepage.response.HomeCertType;
import com.com.quaroren.net.homepage.response.HomePageInfo;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.buffer.certtype.CertTypeCategoryLoader;
import com.quaroren.buffer.certtype.DistrictCertTypeListLoader;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.certtype.response.CredTypeCategory;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageInfoService implements Executable {

    private Context context;

    private String districtCode;

    @Override
    public Object execute() throws ExecuteException {
        return getHomePageInfo();
    }

    public HomePageInfoService(final Context context, final String districtCode) {
        this.context = context;
        this.districtCode = districtCode;
    }

    public ResponseSingle<HomePageInfo> getHomePageInfo() throws ExecuteException {

        ResponseSingle<HomePageInfo> responseSingle = new ResponseSingle<>();

        // When offline, no request is sent, and the check below decides from the newly built
        // response whether to fall back.
        if (NetworkMonitor.getInstance().isConnected()) {
            try {
                responseSingle = new HomePageInfoRequest(this.districtCode).fetch();
                if (!responseSingle.hasException()) {
                    HomePageInfo homePageInfo = responseSingle.getData();
                    Map<String, HomePageInfo> homePageInfoMap = new HashMap<>();
                    homePageInfoMap.put(districtCode, homePageInfo);
                }
            } catch (ExecuteException e) {
                // Null marks the request as failed, so the fallback below runs instead of the
                // exception propagating.
                responseSingle = null;
            }
        }
        // 网络获取失败时按地区证件类型构建首页信息
        if (responseSingle == null || responseSingle.hasException() || responseSingle.getData() == null) {
            // The server result is kept only when it has data and no exception. Otherwise the
            // local result replaces it entirely, even when that result is itself empty or carries
            // an exception.
            responseSingle = getHomePageInfoByDistrict();
        }

        return responseSingle;

    }

    /**
     * Loads the district's types through DistrictCertTypeListLoader. A successful but null or
     * empty list gives a response with neither data nor exception. A failed load gives a response
     * carrying the loader's message as an ExceptionInfo.
     */
    private ResponseSingle<HomePageInfo> getHomePageInfoByDistrict() throws ExecuteException {
        ResponseSingle<HomePageInfo> responseSingle = new ResponseSingle<>();

        Log.e("ServiceGetHomePageInfoByDistrictCode","ServiceGetHomePageInfoByDistrictCode");

        ResponseList<DistrictCertType> response = new DistrictCertTypeListLoader(
                context, districtCode).fetchDistrictCertTypes();
        if (response.isSuccess()) {
            List<DistrictCertType> credTypes = response.getData();
            if (credTypes != null && !credTypes.isEmpty()) {
                HomePageInfo homePageInfo = buildHomePageInfo(credTypes);
                responseSingle.setData(homePageInfo);
            }
        } else {
            responseSingle.setException(new ExceptionInfo(response.getMessage()));
        }

        return responseSingle;

    }

    /**
     * Each district type must have a non-null base id, since equals is called on it. Categories
     * with base ids other than C24, C13, C23 and C14 keep the defaults HomeCertCategory gives
     * them.
     */
    private HomePageInfo buildHomePageInfo(final List<DistrictCertType> credTypes) {
        HomePageInfo homePageInfo = new HomePageInfo();
        List<HomeCertCategory> homeCertCategories = new ArrayList<HomeCertCategory>();
        for (DistrictCertType districtCertType : credTypes) {
            String fatherId = districtCertType.getBaseId();

            HomeCertCategory category = buildCategory(districtCertType);

            category.setBaseId(fatherId);

            if (fatherId.equals("C24")) {
                category.setHasMore(true);
                category.setPromotion(false);
                category.setShowCredTypeCount(6);
            } else if (fatherId.equals("C13")) {
                category.setHasMore(false);
                category.setPromotion(false);
                category.setShowCredTypeCount(6);
            } else if (fatherId.equals("C23")) {
                category.setHasMore(true);
                category.setPromotion(true);
                category.setShowCredTypeCount(1);

                List<HomeCertType> homeCertTypeList = category.getShowCredTypes();
                if (homeCertTypeList != null && !homeCertTypeList.isEmpty()) {
                    for (HomeCertType homeCertType : homeCertTypeList) {
                        if (homeCertType != null) {
                            if (homeCertType.getBaseId().equals("C22")) {
                                homeCertType.setTitle(context.getResources().getString(R.string.homepage_three_cred_title));
                                homeCertType.setDescription(context.getResources().getString(R.string.homepage_three_cred_description));
                                break;
                            }
                        }
                    }
                }
                category.setShowCredTypes(homeCertTypeList);

            } else if (fatherId.equals("C14")) {
                category.setHasMore(true);
                category.setPromotion(false);
                category.setShowCredTypeCount(6);
            }


            homeCertCategories.add(category);
        }

        //排序
        sortCategories(homeCertCategories);
        homePageInfo.setCredCategorys(homeCertCategories);
        return homePageInfo;
    }

    /**
     * The category takes the district type's title, and its children (mapped through
     * HomeCertTypeMapper) as the types to show. The caller sets the base id.
     */
    private HomeCertCategory buildCategory(final DistrictCertType districtCertType) {
        List<DistrictCertType> childCredTypes = districtCertType.getChildren();
        HomeCertCategory category = new HomeCertCategory();
        category.setCredCategoryTitle(districtCertType.getTitle());
        category.setShowCredTypes(HomeCertTypeMapper.toHomeCertTypes(childCredTypes));
        return category;
    }

    /**
     * Sorts in place by the position of each category's base id in the list that
     * CertTypeCategoryLoader reads locally. If loading throws or reports an exception, the error
     * is logged and the list keeps the order the district types came in.
     */
    private void sortCategories(List<HomeCertCategory> homeCertCategories) {
        if (homeCertCategories != null) {
            ResponseCollection<CredTypeCategory> responseCollection = null;
            try {
                responseCollection = new CertTypeCategoryLoader(this.context).queryCategories();
            } catch (SQLException | ExecuteException e) {
                e.printStackTrace();
                Log.e("ServiceGetHomePageInfoByDistrictCode", e.getMessage());
            }
            if (responseCollection != null && !responseCollection.hasException()) {
                List<CredTypeCategory> credTypeCategories = responseCollection.getData();
                if (!credTypeCategories.isEmpty()) {
                    final Map<String, Integer> indexMap = new HashMap<>();
                    for (int i = 0; i < credTypeCategories.size(); i++) {
                        indexMap.put(credTypeCategories.get(i).getBaseId(), i);
                    }
                    //排序
                    Collections.sort(homeCertCategories, new Comparator<HomeCertCategory>() {
                        @Override
                        public int compare(final HomeCertCategory lhs, final HomeCertCategory rhs) {
                            return compareCategories(lhs, rhs);
                        }

                        public int compareCategories(final HomeCertCategory lhs, final HomeCertCategory rhs) {
                            // A base id missing from indexMap is placed after all known ones.
                            Integer lhsIndex = indexMap.get(lhs.getBaseId());
                            Integer rhsIndex = indexMap.get(rhs.getBaseId());
                            // For a stored order [C13, C24], indexMap is {C13=0, C24=1} with size
                            // 2, so a C23 category gets 2 and the result is C13, C24, C23.
                            int l = lhsIndex != null ? lhsIndex : indexMap.size();
                            int r = rhsIndex != null ? rhsIndex : indexMap.size();
                            // Indices are list positions, far below any range where l - r could
                            // overflow. Collections.sort is stable, so categories with unknown ids
                            // keep their relative order.
                            return l - r;
                        }
                    });
                }
            }
        }
    }
}
