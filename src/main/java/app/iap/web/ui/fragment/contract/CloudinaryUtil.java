package app.iap.web.ui.fragment.contract;

import com.filter.camera.lite.utils.VipGoods;

import java.util.List;

import app.core.common.mvp.contract.RequestView;

/** The store page as its presenter sees it: the goods came, or the network failed. */
public interface CloudinaryUtil extends RequestView {
    void onGoodsLoaded(List<VipGoods> list);

    void onNetworkRetry();
}
