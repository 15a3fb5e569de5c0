/*
 * Adapts the invitation-code HTTP callback to an InvitationCodeListener. A result of exactly
 * "true" goes to onSuccess, and any other result goes to onFailure.
 */
package zty.sdk.http;

import zty.sdk.listener.InvitationCodeListener;
import zty.sdk.model.InvitationCodeResult;

public class InvitationCodeHttpCb implements HttpCallback<InvitationCodeResult> {

	private InvitationCodeListener listener;

	public InvitationCodeHttpCb(InvitationCodeListener listener) {
	this.listener=listener;
	}
	
	@Override
	public void onSuccess(InvitationCodeResult object) {
		if(object.getResult().equals("true")){
			listener.onSuccess(object);
		}else{
			listener.onFailure(object.getResult(),object.getMsg());
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		// The int code is turned into a string, so transport errors use the same failure signature
		// as server results.
		listener.onFailure(""+errorCode,errorMessage);
	}

}
