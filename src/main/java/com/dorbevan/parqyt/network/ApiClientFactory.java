package com.dorbevan.parqyt.network;

import b.x;

import com.google.a.f;
import com.google.a.g;

import d.m;

import java.util.concurrent.TimeUnit;

public class ApiClientFactory {

    public ParqytApi createService() {

        f gson = new g()
                .a("yyyy-MM-dd")
                .a();

        x okHttpClient = new x.a_2().a(20L, TimeUnit.SECONDS)
                .c(300L, TimeUnit.SECONDS)
                .b(30L, TimeUnit.SECONDS)
                .a();

        m retrofit = new m.a_2()
                .a(StripeConfig.baseUrl)
                .a(okHttpClient)
                .a(d.a.a.a_2.a(gson))
                .a();

        return retrofit.a(ParqytApi.class);
    }
}
