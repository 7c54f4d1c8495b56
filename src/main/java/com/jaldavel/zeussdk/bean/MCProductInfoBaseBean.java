/*
 * Base of the product-info beans; the subscription bean adds its offers on top.
 */
package com.jaldavel.zeussdk.bean;

public class MCProductInfoBaseBean {
}
