/*
 * Declares WeChat Pay steps: requesting a prepay id from an app request, and building a PayReq
 * from an AppWeiXinResponse.
 */
package com.wellalia.wowojin.manager;

import com.wellalia.wowojin.model.wallet.AppWeiXinRequest;
import com.wellalia.wowojin.model.wallet.AppWeiXinResponse;
import com.tencent.mm.sdk.modelpay.PayReq;

public interface WXPayManager {


    void getPrePayId(AppWeiXinRequest weiXinRequest);

    PayReq genPayReq(AppWeiXinResponse response);
}
