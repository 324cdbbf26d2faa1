package net.calnovan;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.DigestUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import net.dalrira.RechargeInfo;

public class TalreraService extends Service implements XmppEventsListener {
   
    private String pendingJid;
    private Runnable pendingDialogTask;
    private final String sessionToken;
    private final String appKey;
    private boolean clickPointRunning;
    private String c2sPingJid;
    private String c2sPingSid;
    private String wifiBssid;
    private boolean c2sPingRunning;

    private BroadcastReceiver eventReceiver;
    
    public static XmppAdapter adapter = null;

    Handler handler ;

    private class ClickPointThread extends Thread{
        @Override
        public void run() {
            super.run();

            clickPointRunning = true;
            while(true){
                try {
                    Thread.sleep( 10 * 60 * 1000 );
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                HttpDataHelper.clickPointRequest(App.myAccount.getUsername(),
                        App.curVersion.replace("", ""), App.downLoadUrl);

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    private class c2sPingThread extends Thread{
        @Override
        public void run() {
            c2sPingRunning = true;
            while(true){
                try {
                    Thread.sleep( 3 * 60 * 1000 );
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(Events.ACTION_START_GPS_SERVICE);
                sendBroadcast(intent);  

                if(App.isUserLogoff){
                    continue;
                }else{
                    if (adapter.xmppCheckLoginState() == 5) {
                        adapter.xmppSendC2SPingRequest(TalreraService.this.getLac(),TalreraService.this.getCellid(),c2sPingJid,c2sPingSid,wifiBssid);
                        
                        TalreraService.this.uploadLbsInfo(App.getMyLat(), App.getMyLng(), TalreraService.this.getLac(), TalreraService.this.getCellid(), TalreraService.this.getCdmaLat(), TalreraService.this.getCdmaLng());
                        
                        android.os.Message msg = handler.obtainMessage(16);
                        msg.arg1 = 30;
                        handler.sendMessageDelayed(msg, 60 * 1000);
                    }else{
                        TalreraService.this.requestReconnect();
                    }

                }
            }
        }
    }

    public interface FastDatingTimerCallback {
        void onFastDatingTimerChanged(int total,int shortened);
        void onFastDatingTimerReset();
        void onFastDatingTimerTimeout();
    }

    private class HttpsUtils{
        private HostnameVerifier hostnameVerifier;
        private X509TrustManager trustManager;
        private X509TrustManager systemTrustManager;

        public HttpsUtils() {
            systemTrustManager = findSystemTrustManager();
            // Certificates are checked against the platform's trusted roots
            trustManager = new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers(){
                    return systemTrustManager != null ? systemTrustManager.getAcceptedIssuers() : new X509Certificate[0];
                }
                public void checkClientTrusted(X509Certificate[] certs, String authType)
                        throws CertificateException {
                    if (systemTrustManager == null) {
                        throw new CertificateException();
                    }
                    systemTrustManager.checkClientTrusted(certs, authType);
                }
                public void checkServerTrusted(X509Certificate[] certs, String authType)
                        throws CertificateException {
                    if (systemTrustManager == null) {
                        throw new CertificateException();
                    }
                    systemTrustManager.checkServerTrusted(certs, authType);
                }
            };

            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return defaultVerifier.verify(hostname, session);
                }
            };
            SSLContext sc = null;
            try {
                sc = SSLContext.getInstance("TLS");
                sc.init(null, new X509TrustManager[] { trustManager },
                        new java.security.SecureRandom());
            } catch (GeneralSecurityException e) {
            }
            if (sc != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            }
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        }

        private X509TrustManager findSystemTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
            }
            return null;
        }

        public void doRecharge(final RechargeInfo rechargeInfo, final String url){
            new Thread(){
                @Override
                public void run() {
                    HttpsURLConnection c = null;
                    BufferedReader br = null;
                    StringBuffer sb = new StringBuffer();
                    try{
                        URL iUrl = new URL(url);

                        c = (HttpsURLConnection) iUrl.openConnection();

                        //读取超时2秒,连接超时5秒
                        c.setReadTimeout(2000);
                        c.setConnectTimeout(5000);
                        c.setDoOutput(true);
                        c.setDoInput(true);
                        String[] names = new String[20];
                        for(int i = 0;i<names.length;i++){
                            String str = "";
                            names[i] = str;
                        }

                        names[0] = rechargeInfo.getMD();
                        names[1] = rechargeInfo.getMerId();
                        names[2] = rechargeInfo.getOrderNumber();
                        names[3] = rechargeInfo.getMoney();
                        names[4] = rechargeInfo.getVerifyAmt();
                        names[8] = rechargeInfo.getCallbackURL();
                        names[10] = rechargeInfo.getCardAmt();
                        names[11] = rechargeInfo.getCardNo();
                        names[12] = rechargeInfo.getCardPwd();
                        names[13] = rechargeInfo.getFrpId();
                        names[14] = rechargeInfo.getResponseState();

                        String param="p0_Cmd="+names[0]+"" +
                                ""+names[1]+"&p2_Order="+ names[2] +""+names[3]+"&p4_verifyAmt="+names[4]+
                                "&p8_Url="+names[8]+
                                ""+names[10]+""+names[11]+""+ names[12]+""+names[13]+"&pr_NeedResponse="+names[14];

                        // the hmac is computed over all 20 fields concatenated
                        String hmac_before = "";
                        for(int t = 0;t<names.length;t++){

                            hmac_before+=names[t];
                        }
                        param = param+"&hmac="+ DigestUtil.hmacSign(hmac_before, "");
                        DataOutputStream wr = new DataOutputStream(c.getOutputStream());
                        wr.writeBytes(param);
                        wr.flush();
                        wr.close();
                        br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                        String  buffer = "";

                            while ((buffer = br.readLine()) != null) {
                                sb.append(buffer);
                            }
                        String fu = sb.toString();
                        int start = fu.indexOf("r1_Code=");
                        int end = fu.indexOf("r6_Order");
                        int code = Integer.parseInt(fu.substring(start+8,end));
                        sendRechargeResult(code,rechargeInfo.getOrderNumber());
                    }catch (MalformedURLException e){
                        e.printStackTrace();
                    }catch (IOException e){
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        if(br!=null){
                            try {
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(c!=null){
                            c.disconnect();
                        }
                    }
                }
            }.start();



        }
    }

}
