package com.dorbevan.parqyt.network;

import b.ab;
import b.ad;
import b.w;

import com.dorbevan.parqyt.model3.DailyBookingRequest;
import com.dorbevan.parqyt.model3.ParkingSession;
import com.dorbevan.parqyt.payment.card.CardSources;
import com.dorbevan.parqyt.model.request.PaymentReviewDetailsRequest;
import com.dorbevan.parqyt.model.request.RequestPayload;
import com.dorbevan.parqyt.model.request.UserInfo;

import d.b.f;
import d.b.i;
import d.b.l;
import d.b.q;
import d.b.r;
import d.b.s;
import d.b.t;

import java.util.List;
import java.util.Map;

public interface ParqytApi {

    @d.b.o(a = "parking/search/lot/confirm")
    d.b_2<ad> confirmParkingLot(@i(a = "token") String token, @d.b.a_2 ParkingSession dataList);

    @d.b.o(a = "generalparking/confirm")
    d.b_2<ad> confirmGeneralParking(@i(a = "token") String token, @d.b.a_2 DailyBookingRequest dataList);

    @d.b.o(a = "payment/review")
    d.b_2<ad> reviewPayment(@i(a = "token") String token, @d.b.a_2 UserInfo userInfo);

    @d.b.o(a = "payment/review")
    d.b_2<ad> reviewPaymentDetails(@i(a = "token") String token, @d.b.a_2 PaymentReviewDetailsRequest userInfo);

    @d.b.o(a = "customers")
    d.b_2<ad> createStripeCustomer(@d.b.i(a = "Authorization") String authorization, @d.b.a_2 RequestPayload requestModel);

    @f(a = "payment/stripe/check-connect")
    d.b_2<ad> checkStripeConnect(@d.b.i(a = "token") String token, @t(a = "uid") String uid);

    @d.b.b_2(a = "generalparking/lots/{id}")
    d.b_2<ad> deleteLot(@d.b.i(a = "token") String token, @s(a = "id") String id, @t(a = "uid") String uid);

    @l
    @d.b.o(a = "generalparking/lots/{id}")
    d.b_2<ad> updateLot(@d.b.i(a = "token") String token, @s(a = "id") String id, @q List<w.b_2> fileParts, @r Map<String, ab> params);

    @l
    @d.b.o(a = "generalparking/create_lot")
    d.b_2<ad> createLot(@d.b.i(a = "token") String token, @q List<w.b_2> fileParts, @r Map<String, ab> params);

    @f(a = "generalparking/lots")
    d.b_2<ad> listLots(@d.b.i(a = "token") String token, @t(a = "uid") String uid);

    @f(a = "customers/{uid}")
    d.b_2<CardSources> getCustomer(@d.b.i(a = "Authorization") String authorization, @s(a = "uid") String customerId);
}
