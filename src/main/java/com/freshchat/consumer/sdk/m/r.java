package com.freshchat.consumer.sdk.m;

import com.freshchat.consumer.sdk.service.b_2;
import com.freshchat.consumer.sdk.service.c_2;

import java.util.List;

class r implements c_2<List<com.freshchat.consumer.sdk.a.l.b>> {

    final n pl;

    r(n outer) {
        super();
        pl = outer;
    }

    @Override
    public void b(b_2<List<com.freshchat.consumer.sdk.a.l.b>> result) {
        n.access$13500(pl, result);
        pl.ra.post(new s(this));
    }
}
