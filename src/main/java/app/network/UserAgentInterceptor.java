package app.network;

import app.util.UserAgentUtil;

import java.io.IOException;

import p.a0;
import p.u_2;

public class UserAgentInterceptor implements u_2 {
    @Override
    public a0 intercept(u_2.a chain) throws IOException {
        return chain.a(chain.T().h()
                .a("User-Agent", UserAgentUtil.getUserAgent())
                .b());
    }
}
