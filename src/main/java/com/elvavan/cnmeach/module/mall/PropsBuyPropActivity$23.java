/*
 * Asynchronous HTTP callback that, when a result with code 200 comes back, broadcasts
 * Events.ACTION_TAKEOFF_GOLD from the activity with the result's gold count in the "gold" extra.
 */
package com.elvavan.cnmeach.module.mall;

import android.content.Intent;
import android.os.Bundle;

import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.StringUtil;

import net.dalrira.HttpResultWrap;
import net.dalrira.HttpSendPlazaResult;
import net.calnovan.HttpDataAsynHelper;

class PropsBuyPropActivity$23 implements HttpDataAsynHelper.Callback
{
    PropsBuyPropActivity activity;
    
    /**
     * Errors and Bundle results are ignored; only the HttpResultWrap overload acts.
     */
    public void onError(Exception e)
    {}
    
    public void onSuccess(Bundle data)
    {}
    
    public void onSuccess(HttpResultWrap result)
    {
        if (result != null)
        {
            // Any non-null result must be an HttpSendPlazaResult, or the cast throws.
            HttpSendPlazaResult r = (HttpSendPlazaResult) result;
            if (r.getResultCode() == 200)
            {
                int gold = 0;
                // A missing gold string sends 0; a non-digit one makes parseInt throw.
                if (!StringUtil.isNull(r.getGold()))
                    gold = Integer.parseInt(r.getGold());
                Intent goldintent = new Intent(Events.ACTION_TAKEOFF_GOLD);
                goldintent.putExtra("gold", gold);
                activity.sendBroadcast(goldintent);
            }else{
            	r.getResultCode();
            }
        }
    }
}
