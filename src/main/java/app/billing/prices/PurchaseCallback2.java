/*
 * Holds the arguments of one item charge until the payment method is resolved, then passes them
 * with that method to the purchase gateway's executeItemCharge. The emitter is handed on so the
 * charge result reaches the original subscriber.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.model.ItemPrice;

import app.entitlement.EntitlementType;
import app.model2.PaymentMethod;

import io.reactivex.SingleEmitter;

/**
 * 购物回调-封装为准备好的callback
 */
public final class PurchaseCallback2 implements PurchaseGateway.GatewayCallback {
    /**
     * 购物管理器
     */
    public final PurchaseGateway purchaseManager;
    /**
     * item价格
     */
    public final ItemPrice itemPrice;
    /**
     * Coupon code, quantity and entitlement type are forwarded unchanged to the charge call.
     */
    public final String couponCode;
    public final Integer quantity;
    public final EntitlementType pricing;
    /**
     * 回调发射器
     */
    public final SingleEmitter emitter;

    /**
     * 构造器
     * @param purchaseGateway 购物网关
     * @param itemPrice item价格
     * @param emitter 发射器
     */
    public PurchaseCallback2(final  PurchaseGateway purchaseGateway, final ItemPrice itemPrice,
                             final String couponCode, final Integer quantity, final EntitlementType pricing,
                             final SingleEmitter emitter) {
        this.purchaseManager = purchaseGateway;
        this.itemPrice = itemPrice;
        this.couponCode = couponCode;
        this.quantity = quantity;
        this.pricing = pricing;
        this.emitter = emitter;
    }

    /**
     * The resolved method is the only value not captured at construction.
     */
    @Override
    public final void onResult(final PaymentMethod paymentMethod) {
        //处理item计费
        purchaseManager.executeItemCharge(itemPrice, couponCode, quantity, pricing, emitter, paymentMethod);
    }
}
