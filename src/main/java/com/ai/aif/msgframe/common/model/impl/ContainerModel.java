/*
 * Loads the msgframe XML configuration once per process and keeps a map from destination name to
 * SubjectModel, which callers reach through the singleton from getInstance. The constructor picks
 * a source from the msgframe.config.type system property: a classpath file, the amber config
 * center, or a remote HTTP service. With no type set it tries local, then remote, then amber in
 * turn, and finally a stream set by setConfigStream. init validates the parsed config and fills
 * the map with queues and then topics. updateConfig(InputStream) builds a new map, swaps it under
 * the class lock that findDestination also takes, and stops connections the new config no longer
 * names.
 */
package com.ai.aif.msgframe.common.model.impl;

import com.ai.aif.amber.core.AmberListener;
import com.ai.aif.amber.core.GetFilesPathValue;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.model.IMsgframeModel;
import com.ai.aif.msgframe.common.resources.ActiveMQResources;
import com.ai.aif.msgframe.common.util.AmberUtil;
import com.ai.aif.msgframe.common.util.HttpRequest;
import com.ai.aif.msgframe.common.util.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.asiainfo.msgframe.Centers;
import com.asiainfo.msgframe.Clusters;
import com.asiainfo.msgframe.Destination;
import com.asiainfo.msgframe.MsgframeCfg;
import com.asiainfo.msgframe.MsgframeCfgDocument;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.Connection;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ContainerModel implements IMsgframeModel {
    private static final Logger log = LoggerFactory.getLogger(ContainerModel.class);
    /**
     * System property whose value must be local, amber or remote; unset or blank means the
     * automatic fallback chain in the constructor.
     */
    private static final String CONFIG_TYPE = "msgframe.config.type";//参数加载方式
    /**
     * Replaced by each getRemoteConfig call with the parsed "result" JSON; the XML itself is read
     * from its "msgframe-config" entry.
     */
    public static Map<String,String> configMap = new HashMap<>();//初始化后的远程配置map
    /**
     * Static and shared; replaced by the constructor, both updateConfig overloads and
     * initTemplate.
     */
    private static MsgframeCfg cfg;
    /**
     * Read only by the constructor, and only when no other source produced a stream, so it must be
     * set before the first getInstance call.
     */
    private static InputStream configStream;
    /**
     * One map for queues and topics; topics are put after queues, so a topic with the same name as
     * a queue replaces it.
     */
    protected Map<String,SubjectModel> destinations = new HashMap<String, SubjectModel>();

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches LazyHolder, and JVM class
     * initialisation runs that construction once.
     */
    private static class LazyHolder {
        private static final ContainerModel INSTANCE = new ContainerModel();
    }

    /**
     * All exceptions are caught and logged here, so getInstance never fails; if loading or
     * validation fails, destinations stays empty and findDestination throws for every name.
     */
    private ContainerModel() {
        try {
            String configType = System.getProperty(CONFIG_TYPE);
            InputStream is = null;
            // An explicit type must match one of the three values exactly; any other value throws,
            // and the outer catch only logs it.
            if (null != configType && StringUtils.isNotBlank(configType)) {
                log.error("运行参数加载方式为:" + configType);
                if (configType.equals("local")) {
                    is = Thread.currentThread().getContextClassLoader().getResourceAsStream(getConfigName());
                } else if(configType.equals("amber")) {
                    try {
                        // The flag turns false to true once, so the environment setup runs a
                        // single time even if other code also checks it.
                        if (AmberUtil.getInitialized().compareAndSet(false, true)) {
                            AmberUtil.initEnvironmentConfig();
                        }
                        // The remote instance is started before the file named by
                        // msgframe.config.path is fetched through it.
                        AmberListener.getInstance().initRemote();
                        is = GetFilesPathValue.getInstance().getInputStreamConfig(System.getProperty("msgframe.config.path"), "UTF-8");
                    } catch (Exception e) {
                        throw new MsgFrameClientException("初始化配置中心远程实例出现异常", e);
                    }
                } else if(configType.equals("remote")) {
                    // The returned XML string is turned into bytes with the platform default
                    // charset.
                    String config = getRemoteConfig();
                    is = new ByteArrayInputStream(config.getBytes());
                } else {
                    throw new MsgFrameClientException("参数加载方式配置不正确，请检查环境变量"+CONFIG_TYPE+"是否是local、amber、remote中的一种");
                }
            }else {//不配置自动按以下流程进行加载
                // Each step below runs only while is is still null, and each failure is logged so
                // the next source is tried.
                log.info("未配置参数加载方式，尝试从本地local初始化配置");
                try {
                    is = Thread.currentThread().getContextClassLoader().getResourceAsStream(getConfigName());
                } catch (Exception e) {
                    log.info("尝试从本地local初始化配置异常", e);
                }
                if (null == is) {
                    log.info("尝试从远程以remote方式初始化配置");
                    try {
                        String config = getRemoteConfig();
                        is = new ByteArrayInputStream(config.getBytes());
                    } catch (Exception e) {
                        log.error("尝试从远程以remote方式初始化配置异常", e);
                    }
                }
                if (null == is) {
                    try {
                        // Throwable is caught as well, so errors such as a missing amber class are
                        // logged instead of aborting construction.
                        AmberListener.getInstance().initRemote();
                        is = GetFilesPathValue.getInstance().getInputStreamConfig();
                    } catch (Exception e) {
                        log.error("尝试从配置中心amber初始化远程实例出现异常", e);
                    }catch (Throwable e) {
                        log.error("尝试从配置中心amber初始化远程实例出现异常", e);
                    }
                }
            }
            log.info("开始启动msgframe进程...");
            // A stream from the chosen source wins over configStream; with neither, msgframe stays
            // unconfigured.
            if (is != null){
                cfg = MsgframeCfgDocument.Factory.parse(is).getMsgframeCfg();
                init();
                log.error("启动msgframe进程成功");
            } else if(configStream != null) {
                cfg = MsgframeCfgDocument.Factory.parse(configStream).getMsgframeCfg();
                init();
                log.error("启动msgframe进程成功");
            }
            else
                log.error("错误：未能成功加载msgframe配置，将不能使用msgframe相关功能");
        } catch (Exception e) {
            log.error("初始化ContainerModel失败,msgframe进程启动失败",e);
        }
    }

    /**
     * Adds entries without clearing the map first, so callers that replace the config clear
     * destinations themselves.
     */
    private void init() throws Exception {
        XmlOptions options = new XmlOptions();
        List<XmlError> errors = new ArrayList<>();
        // setErrorListener returns the same options object, so validate reports each problem into
        // errors.
        if (cfg.validate(options.setErrorListener(errors))){
            System.setProperty("msg.env.center", cfg.getName());
            for (Destination destination: cfg.getDestinations().getQueueArray())
                destinations.put(destination.getName(), new SubjectModel(this, destination));
            for (Destination destination: cfg.getDestinations().getTopicArray())
                destinations.put(destination.getName(), new SubjectModel(this, destination));
        }else {
            Iterator<XmlError> it = errors.iterator();
            while (it.hasNext()) {
                XmlError err = it.next();
                log.error(err.getMessage());
            }
            // Thrown after every validation message is logged; the constructor's catch then logs
            // this too.
            throw new MsgFrameClientException("msgframe-config.xml解析错误");
        }
    }

    /**
     * The lock on ContainerModel.class matches the swap in updateConfig, so a lookup never sees
     * the map between clear and putAll.
     */
    public SubjectModel findDestination(String subject) throws MsgFrameClientException {
        SubjectModel model;
        synchronized (ContainerModel.class) {
            model = destinations.get(subject);
        }
        // An unknown subject raises an exception instead of returning null.
        if (model == null) {
            throw new MsgFrameClientException("找不到主题信息，主题名称" + subject);
        }
        return model;
    }

    public static MsgframeCfg getCfg() {
        return cfg;
    }

    public static final ContainerModel getInstance() {
        return ContainerModel.LazyHolder.INSTANCE;
    }

    /**
     * The map is emptied before parsing and outside the lock, so if the classpath file is missing
     * or invalid the map stays empty.
     */
    public void updateConfig(String filePath) {
        destinations.clear();
        try {
            log.info("开始更新msgframe配置...");
            cfg = MsgframeCfgDocument.Factory.parse(Thread.currentThread().getContextClassLoader().getResourceAsStream(filePath)).getMsgframeCfg();
            init();
            log.info("更新msgframe配置成功" + filePath);
        } catch (Exception e) {
            log.error("更新msgframe配置失败,msgframe进程启动失败" + filePath, e);
        }
    }

    /**
     * Keeps the current cfg so the catch can restore it if parsing or building throws.
     */
    public void updateConfig(InputStream inputstream) {
        MsgframeCfg previousCfg = cfg;
        try {
            log.info("开始更新msgframe配置...");
            // Pools of the current subjects are shut down before the new input is parsed.
            stopBrokerPools();
            // Snapshot of the connection map taken before any change, so clearSpareConn compares
            // the connections that existed before this update.
            ConcurrentHashMap<String, List<Connection>> connOldMap = new ConcurrentHashMap<>();
            connOldMap.putAll(ActiveMQResources.getCONN_MAP());
            Map<String, SubjectModel> destinationsTemp = new HashMap<String, SubjectModel>();
            XmlOptions options = new XmlOptions();
            List<XmlError> errors = new ArrayList<>();
            MsgframeCfg cfgTemp = MsgframeCfgDocument.Factory.parse(inputstream).getMsgframeCfg();
            if(cfgTemp.validate(options.setErrorListener(errors))){
                // cfg is replaced only after the new document validates.
                cfg = cfgTemp;
                for (Destination destination: cfgTemp.getDestinations().getQueueArray())
                    destinationsTemp.put(destination.getName(), new SubjectModel(this, destination));
                for (Destination destination: cfgTemp.getDestinations().getTopicArray())
                    destinationsTemp.put(destination.getName(), new SubjectModel(this, destination));
                // The new map is built outside the lock; only clear and putAll run under it, which
                // keeps findDestination's wait short.
                synchronized (ContainerModel.class){
                    destinations.clear();
                    destinations.putAll(destinationsTemp);
                }
                clearSpareConn(connOldMap, cfgTemp);
            }
            else {
                log.error("更新msgframe配置不符合规定,msgframe更新失败,请根据提示修改。");
                Iterator<XmlError> it = errors.iterator();
                while (it.hasNext()) {
                    XmlError err = it.next();
                    log.error(err.getMessage());
                }
            }
            log.info("更新msgframe配置成功");
        } catch (Exception e) {
            cfg = previousCfg;
            log.error("更新msgframe配置失败,msgframe进程启动失败", e);
        }
    }

    /**
     * 停止当前各主题的连接池
     */
    private void stopBrokerPools() {
        for (Map.Entry<String, SubjectModel> subjectEntry : destinations.entrySet()) {
            subjectEntry.getValue().shutDownBrokerPools();
        }

    }

    /**
     * 清理新配置中不再使用的连接
     */
    private void clearSpareConn(ConcurrentHashMap<String, List<Connection>> connOldMap, MsgframeCfg cfgTemp) {
        // Keys in the snapshot that getConnKey does not produce from the new config are passed to
        // stopConnection; keys still in use are left alone.
        Set<String> connKeys = getConnKey(cfgTemp);
        for (Map.Entry<String, List<Connection>> connEntry : connOldMap.entrySet()) {
            if (!connKeys.contains(connEntry.getKey())) {
                ActiveMQResources.getInstance().stopConnection(connEntry.getKey());
            }
        }
    }

    /**
     * Collects queues and topics, resolves each one's clusters, and adds one key per cluster url;
     * the set collapses duplicates from destinations sharing a cluster.
     */
    private Set<String> getConnKey(MsgframeCfg cfgTemp) {
        List<Destination> destinationList = new ArrayList<>();
        Set<String> keys = new HashSet<>();
        for (Destination destination : cfgTemp.getDestinations().getQueueArray()) {
            destinationList.add(destination);
        }
        for (Destination destination : cfgTemp.getDestinations().getTopicArray()) {
            destinationList.add(destination);
        }
        // 主题列表遍历，找到对应的中心信息
        for (Destination dest : destinationList) {
            for (Clusters.Cluster selectCluster : findClusters(cfgTemp, dest)) {
                // 收集集群所有服务端地址对应的连接key
                for (Clusters.Cluster.Url url : selectCluster.getUrlArray()) {
                    String key = selectCluster.getName() + "_" + url.getStringValue();
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    /**
     * 主题归属中心所包含的集群，找不到的中心或集群记录日志后跳过
     */
    static List<Clusters.Cluster> findClusters(MsgframeCfg cfgTemp, Destination dest) {
        List<Clusters.Cluster> clusters = new ArrayList<>();
        String belongCenter = dest.getBelong();
        if (StringUtils.isEmpty(belongCenter)) {
            belongCenter = cfgTemp.getName();
        }
        Centers.Center selectCenter = null;
        // Linear scan; the first center with a matching name is used.
        for (Centers.Center center : cfgTemp.getCenters().getCenterArray()) {
            if (belongCenter.equals(center.getName())) {
                selectCenter = center;
                break;
            }
        }
        if (selectCenter != null) {
            // 开始遍历中心的集群列表
            String[] containClusters = selectCenter.getContainClusters().split(",");
            for (String clusterName : containClusters) {
                // 开始根据集群名称找到集群信息
                Clusters.Cluster selectCluster = null;
                for (Clusters.Cluster cluster : cfgTemp.getClusters().getClusterArray()) {
                    if (clusterName.equals(cluster.getName())) {
                        selectCluster = cluster;
                        break;
                    }
                }
                if (selectCluster != null) {
                    clusters.add(selectCluster);
                } else {
                    log.error("找不到中心归属的集群信息，集群名称：" + clusterName + " 中心信息：" + selectCenter);
                }
            }

        } else {
            // A missing center yields an empty list, so that destination contributes no connection
            // keys.
            log.error("找不到主题为:" + dest.getName() + "归属中心为:" + belongCenter +"的信息");
        }
        return clusters;
    }
    
    /**
     * Reads ip, port and token from a classpath properties file, posts {"token": ...} to
     * /api/getMsgframeConfig, and requires retCode "200" and a data object before parsing
     * data.result.
     */
    private static String getRemoteConfig() throws Exception {
        //读取msgframe.properties中的远程配置中心地址
        Properties pps = new Properties();
        String msgframePropertiesPath = "msgframe.properties";
        // msgframe.properties.path overrides the default resource name msgframe.properties.
        if(StringUtils.isNotBlank(System.getProperty("msgframe.properties.path"))){
            msgframePropertiesPath = System.getProperty("msgframe.properties.path");
        }
        // try-with-resources closes the resource stream after loading.
        try (InputStream propertiesIs = ContainerModel.class.getClassLoader().getResourceAsStream(msgframePropertiesPath)) {
            pps.load(propertiesIs);
        }
        String ip = pps.getProperty("msgframe.remote.http.ip");
        String port = pps.getProperty("msgframe.remote.http.port");
        String token = pps.getProperty("msgframe.remote.http.token");
        // All three values are required; any blank one throws before a request is made.
        if(StringUtils.isBlank(ip) || StringUtils.isBlank(port) || StringUtils.isBlank(token)){
            throw new MsgFrameClientException("配置信息有误，ip、port、token必须配置");
        }
        //请求获取远程配置
        String addr = "http://" + ip + ":" + port + "/api/getMsgframeConfig";
        JSONObject json = new JSONObject();
        json.put("token", token);
        String result = HttpRequest.sendPost(addr, json.toString());
        JSONObject jsonResult = JSONObject.parseObject(result);
        if( !"200".equals(jsonResult.getString("retCode")) ) {
        	throw new MsgFrameClientException("获取远程配置失败,remote addr=" + addr + ", retCode=" + jsonResult.getString("retCode") + ",retInfo=" + jsonResult.getString("retInfo"));
        }
        JSONObject configData = jsonResult.getJSONObject("data");
        if(null == configData){
        	throw new MsgFrameClientException("获取远程配置失败，未返回配置信息");
        }
        String configStr = configData.getString("result");
        // The whole map is replaced on each call, so entries from an earlier response are dropped.
        configMap = (Map) JSON.parse(configStr);
		return configMap.get("msgframe-config");
    }

    
    /**
     * 获取本地配置文件名
     */
    private static String getConfigName(){
    	// With profile.active set to "dev" the name is msgframe-config-dev.xml; without it,
    	// msgframe-config.xml.
    	String fileName = "msgframe-config";
		String active = System.getProperty("profile.active");
    	if(active != null){
    		return fileName+"-"+active+".xml";
    	}else{
    		return fileName+".xml";
    	}
    }

    public static InputStream getConfigStream() {
        return configStream;
    }

    /**
     * Has an effect only if called before the singleton is first built, because only the
     * constructor reads configStream.
     */
    public static void setConfigStream(InputStream is) {
         configStream = is;
    }

    
    /**
	 * 加载模板配置
	 * @param config 模板配置内容
	 */
	public void initTemplate(String config) throws Exception{
		InputStream is = null;
		try {
            log.info("尝试加载模板配置");
            // A null config makes getBytes throw; the exception is logged and rethrown to the
            // caller.
            try {
            	is = new ByteArrayInputStream(config.getBytes());
			} catch (Exception e) {
				log.info("尝试加载模板配置异常",e);
				throw e;
			}
			// cfg is replaced before validation, so an invalid template still becomes the static
			// cfg while the exception below is thrown.
			cfg = MsgframeCfgDocument.Factory.parse(is).getMsgframeCfg();
            XmlOptions options = new XmlOptions();
	        List<XmlError> errors = new ArrayList<>();
	        if (cfg.validate(options.setErrorListener(errors))){
	            System.setProperty("msg.env.center", cfg.getName());
	            for (Destination destination: cfg.getDestinations().getQueueArray())
	                destinations.put(destination.getName(), new SubjectModel(this, destination));
	            for (Destination destination: cfg.getDestinations().getTopicArray())
	                destinations.put(destination.getName(), new SubjectModel(this, destination));
	        }else {
	            Iterator<XmlError> it = errors.iterator();
	            while (it.hasNext()) {
	                XmlError err = it.next();
	                log.error(err.getMessage());
	            }
	            throw new MsgFrameClientException("msgframe-config-template.xml解析错误");
	        }
		}finally{
			if(is != null)
				is.close();
		}
		
	}
}
