/*
 * A serializable reply to an RpcRequest, read back by MailSender, holding a name, a value of any
 * type, a numeric state and a message.
 */
package com.brisabex.xh.rpc;

import java.io.Serializable;

class RpcResponse implements Serializable {

	private static final long serialVersionUID = 7845651742039033287L;
	private String name;
	private Object value;
	private int state;
	private String message;
	
	public RpcResponse(String name,Object value,int state,String message)
	{
		this.name = name;
		this.value = value;
		this.state = state;
		this.message = message;
	}
	
	
	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}


	/**
	 * The message is not printed here, and state and message have no getters.
	 */
	@Override
	public String toString() {
		return new StringBuffer("Response:"+name)
		.append(" value:"+value)
		.append(" state"+state).toString();
	}

}
