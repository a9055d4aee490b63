package app.network;

import android.text.TextUtils;

import com.dradera.zlhttp.core.ZlRequest;

import app.http.ZlApiConverter;
import client.core.app.network.crypto.RequestEncoder;

import g.r.c.l_2;
import g.r.c.m_2;

import java.nio.charset.Charset;
import java.util.Map;

import p.a0;
import p.b0;
import p.v;

import q.e_2;
import q.g_2;

public class ResponseDataConverter implements ZlApiConverter<a0, a0> {

    public static final Charset utf8Charset = Charset.forName("UTF-8");

    @Override
    public ZlRequest convertRequest(ZlRequest originalRequest) {
        Map<String, Object> params = RequestEncoder.buildSignedParams(originalRequest.getParams());
        return originalRequest.newBuilder().params(params);
    }

    @Override
    public a0 convertResponse(a0 response, Class<a0> type) throws Exception{
        b0 responseBody = response.e();
        if (responseBody == null || responseBody.contentLength() == 0) {
            return response;
        }
        // 开始转换响应数据
        g_2 source = responseBody.source();
        source.request(Long.MAX_VALUE);
        e_2 buffer = source.g();
        Charset charset = utf8Charset;
        v contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.c(utf8Charset);
        }
        if (charset == null) {
            charset = utf8Charset;
        }
        String responseString = buffer.clone().B(charset);
        if (TextUtils.isEmpty(responseString))
            return response.M().c();

        try {
            m_2 parser = new m_2();
            l_2 root = parser.a(responseString).c();
            if (root.m("data")) {
                String encryptedData = root.l("data").e();
                String decryptedData = RequestEncoder.decrypt(encryptedData);
                root.j("data", parser.a(decryptedData));

                b0 newResponseBody = b0.create(responseBody.contentType(), root.toString());
                return response.M().b(newResponseBody).c();
            } else {
                return response.M().c();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.M().c();
    }
}
