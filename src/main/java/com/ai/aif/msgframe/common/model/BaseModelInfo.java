/*
 * Holds the connection and destination details that model classes share. The constructor copies
 * the cluster name, URL, credentials and size limits from a broker and a destination, and the
 * getters return them or ask the destination. A static initializer builds one process-wide list of
 * consume hooks from the class names in the global configuration. executeHookBefore and
 * executeHookAfter run those hooks in list order around consumption. Hook failures are logged and
 * swallowed, except duplicate-key errors, which pass up to the caller.
 */
package com.ai.aif.msgframe.common.model;

import com.ai.aif.msgframe.common.IModelInfo;
import com.ai.aif.msgframe.common.ProducerModel;
import com.ai.aif.msgframe.common.exception.DuplicateKeyException;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.hook.ConsumeMsgContext;
import com.ai.aif.msgframe.common.hook.IConsumeMessageHook;
import com.ai.aif.msgframe.common.model.impl.BrokerModel;
import com.ai.aif.msgframe.common.model.impl.ContainerModel;
import com.ai.aif.msgframe.common.route.impl.DestinationInfo;
import com.ai.aif.msgframe.common.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseModelInfo implements IModelInfo {
    private static final Logger LOG = LoggerFactory.getLogger(BaseModelInfo.class);
    private String clusterName;
    private String url;
    private String user;
    private String password;
    private DestinationInfo destinationInfo;
    private BrokerModel broker;
    private int compressMsgBodyOverHowmuch;
    private int maxMessageSize;
    
	private static final List<IConsumeMessageHook> consumeMessageHookList;
	static {
        // The list is filled once, when the class loads. A hook class that cannot be loaded or
        // created, or that is not an IConsumeMessageHook, is logged and skipped, so the list can
        // be shorter than the configured array.
        consumeMessageHookList = new ArrayList<>();
        // With no global configuration the list stays empty and both hook runners do nothing.
        if (null != ContainerModel.getCfg().getGlobalCfg()) {
            String[] consInjectionArray = ContainerModel.getCfg().getGlobalCfg().getConsInjectionArray();
            if (null != consInjectionArray && consInjectionArray.length > 0) {
                for (String hookClassName : consInjectionArray) {
                    try {
                        consumeMessageHookList.add((IConsumeMessageHook) Class.forName(hookClassName).newInstance());
                    } catch (Exception e) {
                        LOG.error("消费端注入实现类" + hookClassName + "配置不正确，请检查配置", e);
                    }
                }
            }
        }
	}

    public boolean hasConsumeMessageHook() {
		return !consumeMessageHookList.isEmpty();
	}
	
	/**
	 * 最好使用try-catch
	 * @throws Exception 
	 */
	public void executeHookBefore(ConsumeMsgContext context) throws Exception {
		if (!consumeMessageHookList.isEmpty()) {
			for (IConsumeMessageHook hook: consumeMessageHookList) {
				try {
					hook.consumeMessageBefore(context);
				} catch (Exception e) {
					LOG.error("hookBefore执行异常：" + hook, e);
					// Only a SQLException whose message contains unique-constraint or primary-key
					// violation text is rethrown, which stops the remaining hooks; any other
					// failure lets the loop go on to the next hook.
					if (e instanceof SQLException) {
						if (StringUtils.isNotBlank(e.getMessage())
								&& (e.getMessage().contains("ORA-00001: 违反唯一约束条件")
										|| e.getMessage().contains("for key 'PRIMARY'"))) {
							throw e;
						}
					}
				}
			}
		}
	}
	
	public void executeHookAfter(ConsumeMsgContext context) throws Exception {
		if (!consumeMessageHookList.isEmpty()) {
			for (IConsumeMessageHook hook: consumeMessageHookList) {
				try {
					// When consumption failed, a hook whose simple class name contains
					// RecordConsumeMessageHook is skipped, so nothing is recorded for the failed
					// message; other hooks still run.
					if (!context.isSuccess() && hook.getClass().getSimpleName().contains("RecordConsumeMessageHook")) {
						// 消费失败，不记录入库
					} else {
						hook.consumeMessageAfter(context);
					}
				} catch (DuplicateKeyException dke) {
					throw dke;
				} catch (Exception e) {
					LOG.error("hookAfter执行异常：" + hook, e);
				}
			}
		}
	}
	
    public BaseModelInfo(final BrokerModel broker, final DestinationInfo destinationInfo) {
        this.broker = broker;
        this.clusterName = broker.getParentModel().getCfg().getName();
        this.url = broker.getUrl();
        this.destinationInfo = destinationInfo;
        // Configured sizes are multiplied by 1024; for example, a compress size of 4 is stored as
        // 4096, and the getters return these scaled values.
        this.compressMsgBodyOverHowmuch = destinationInfo.getModel().getCfg().getCompressSize() * 1024;
        this.maxMessageSize = destinationInfo.getModel().getCfg().getMaxMsgSize() * 1024;
        this.user = broker.getUser();
        this.password = broker.getPassword();
    }
    
    public String getClusterName() {
        return this.clusterName;
    }
    
    public String getCenter() {
    	return destinationInfo.getModel().getDestination().getBelong();
    }
    
    public String getUrl() {
        return this.url;
    }
    
    public String getRealQueue() {
        return this.destinationInfo.toString();
    }
    
    public int getCompressMsgBodyOverHowmuch() {
        return this.compressMsgBodyOverHowmuch;
    }
    
    public int getMaxMessageSize() {
        return this.maxMessageSize;
    }
    
    public boolean isQueueType() {
        return this.destinationInfo.isQueueType();
    }
    
    public String getTag() {
        return this.destinationInfo.getTag();
    }
    
    public String getCanary() {
        return this.destinationInfo.getCanaryName();
    }
    
    public int getIndex() {
        return this.destinationInfo.getIndex();
    }
    
    public String getUser() {
        return this.user;
    }
    
    public String getPassword() {
        return this.password;
    }
    
    /**
     * Takes the name from the broker's grandparent model, one level above the model that supplies
     * the cluster name.
     */
    public String getSubject() {
        return this.broker.getParentModel().getParentModel().getCfg().getName();
    }
    
    /**
     * Delegates to the broker, which resolves the producer for this tag and index.
     */
    public ProducerModel findProducer(final String tag, final int index) throws MsgFrameClientException {
        return this.broker.findProducer(tag, index);
    }
    
    public BrokerModel getBroker() {
        return this.broker;
    }
    
    @Override
    public String toString() {
        return "集群：" + this.clusterName + " 主题：" + this.destinationInfo.getSubjectName() + " url：" + this.url + " 物理地址：" + this.destinationInfo.toString();
    }
    
    @Override
    public int hashCode() {
        // Hashes the toString text, so instances with the same cluster, subject, URL and
        // destination text share a hash code, while equals still compares identity.
        return this.toString().hashCode();
    }
    
    public DestinationInfo getDestinationInfo() {
        return this.destinationInfo;
    }
}
