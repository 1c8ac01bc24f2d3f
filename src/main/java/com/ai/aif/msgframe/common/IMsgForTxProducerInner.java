/*
 * Declares the calls of a transactional message producer: send transaction messages with a
 * completion listener, then commit or roll back, plus a flag that records whether the producer has
 * been used. The default sendMessageInTransaction works only in implementations that override it
 * with a local-transaction executor; all others throw.
 */
package com.ai.aif.msgframe.common;

import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.MsgFMessageTX;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.rocketmq.client.producer.LocalTransactionExecuter;
import org.apache.rocketmq.client.producer.TransactionSendResult;

public interface IMsgForTxProducerInner {

    /**
     * 发送事务消息
     * 
     * @throws MsgFrameClientException
     * @throws RemoteException
     */
    public abstract void send(MsgFMessageTX msg, CompletionListener listener)
            throws MsgFrameClientException, RemoteException;

    /**
     * 提交事务
     * 
     * @throws MsgFrameClientException
     * @throws RemoteException
     */
    public abstract boolean commit() throws MsgFrameClientException, RemoteException;

    /**
     * 回滚事务
     * 
     * @throws MsgFrameClientException
     * @throws RemoteException
     */
    public abstract boolean rollback() throws MsgFrameClientException, RemoteException;
    
    public abstract List<MsgFMessageTX> getMessage(String sign) throws Exception;
    
	/**
	 * 此生产者是否一次或多次使用过
	 */
	public boolean isUsed();
	
	public void setUsed(boolean used);
    
    /**
     * An implementation that does not override this always fails with a checked Exception, so
     * callers must be ready to catch it rather than expect a result.
     */
    default TransactionSendResult sendMessageInTransaction(MsgFMessage msg, LocalTransactionExecuter tranExecuter)
    		throws Exception {
    	throw new Exception("ActiveMQ、RabbitMQ、Kafka、RocketMQ5、Pulsar、TubeMQ不支持此方法");
    }
}
