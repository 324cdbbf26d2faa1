/*
 * Adds three string fields to the HttpResultWrap result type: card status, order id and order
 * sign. Each starts as an empty string, so a getter returns null only after its setter was passed
 * null.
 */
package net.dalrira;

public class GoogleChargeHttpResultWrap extends HttpResultWrap{
	private static final long serialVersionUID = -8398544548099091750L;
	private String cardstatus ="";
	private String orderId ="";
	private String ordersign ="";
	



	public String getCardstatus() {
		return cardstatus;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrdersign() {
		return ordersign;
	}

	public void setCardstatus(String cardstatus) {
		this.cardstatus = cardstatus;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrdersign(String ordersign) {
		this.ordersign = ordersign;
	}
	

}
