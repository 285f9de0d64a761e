package com.fendatro.demo.eventbus;

/**
 * 账号注销
 */
public class AccountChangeEvent {
}
