package com.zy.live.bean;

//卡券实体
public class CardVoucherBean {
}
