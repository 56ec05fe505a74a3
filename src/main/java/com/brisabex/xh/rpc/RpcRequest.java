/*
 * A serializable call description that MailSender sends to the server: service name, method name,
 * parameter types and argument values, all fixed at construction and only read afterwards.
 */
package com.brisabex.xh.rpc;

import java.io.Serializable;
import java.util.Arrays;

class RpcRequest implements Serializable {

	/**
	 * This must match the value on the receiving side, or Java serialization rejects the object as
	 * an incompatible class.
	 */
	private static final long serialVersionUID = 6764379821324796819L;
	private String serviceName;
	private String methodName;
	private Class[] parameterTypes;
	private Object[] args;
	
	public RpcRequest(String name,String func,Class[] ptypes,Object[] arguments)
	{
		this.serviceName = name;
		this.methodName = func;
		this.parameterTypes = ptypes;
		this.args = arguments;
	}
	
	public String getServiceName() {
		return serviceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public Class[] getParameterTypes() {
		return parameterTypes;
	}

	public Object[] getArguments() {
		return args;
	}


	@Override
	public String toString() {
		return new StringBuffer(" Request:"+serviceName)
		.append(" method:"+methodName)
		.append(" args"+Arrays.asList(args)).toString();
	}
}
