/*
 * Copies audited, enabled manufacturing process routes (pdm_route) into cost process routes
 * (cad_router) for one accounting org. syncRoute finds the producing orgs, reads the current
 * user's saved sync rule, turns that rule into route filters and picks route ids, keeping only the
 * latest audited route per org and material if the rule asks for it. It then handles the ids in
 * batches. Each batch drops routes already present in cad_router, builds new cad_router objects
 * with audit, org, BOM version and keycol data, and saves them. All outcomes go into one shared
 * string map with the keys status, qty, tip and msg.
 */
package kd.macc.cad.common.helper;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.org.model.OrgRelationParam;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.macc.cad.common.utils.CadBgParamUtils;
import kd.macc.cad.common.utils.CadEmptyUtils;
import kd.macc.cad.common.utils.EntityUtil;

public class CostRouterImportHelper {

	private static final Log logger = LogFactory.getLog(CostRouterImportHelper.class);
	private static final int LIST_INITIAL_CAPACITY = 10;

	/**
	 *
	 * @description 由制造工艺路线同步成本工艺路线
	 * @param useOrgId核算组织
	 * @param manuOrgIds制造组织
	 * @return 返回结果消息
	 */
	public static Map<String, String> syncRoute(Long useOrgId, List<Long> manuOrgIds, String progressId) {
		Map<String, String> resultMsgMap = new HashMap<>(16);
		// Without an accounting org the map is returned empty, with no status or qty key at all.
		if(CadEmptyUtils.isEmpty(useOrgId)){
			return resultMsgMap;
		}

		// 默认同步成功
		resultMsgMap.put("status", "success");
		// 默认同步个数为0个
		resultMsgMap.put("qty", "0");

		List<Long> orgList = new ArrayList<>(LIST_INITIAL_CAPACITY);
		// When no manufacturing orgs are passed in, the orgs with a business relation to the
		// accounting org are looked up, including the accounting org itself; an explicit list is
		// used as given.
		if (CadEmptyUtils.isEmpty(manuOrgIds)) {
			// 获取制造组织
			OrgRelationParam param = new OrgRelationParam();
			param.setFromViewType("10");
			param.setToViewType("04");
			param.setOrgId(useOrgId);
			param.setDirectViewType("toorg");
			param.setIncludeSelf(true);
			orgList.addAll(OrgUnitServiceHelper.getBizRelationOrgIds(param));
		} else {
			orgList.addAll(manuOrgIds);
		}

		logger.info("同步制造工艺路线，获取的生产组织：{}", SerializationUtils.toJsonString(orgList));
		if (CollectionUtils.isEmpty(orgList)) {
			logger.info("当前核算组织未找到委托方生产组织，需要从系统云-基础服务-管控策略-业务单元间协作维护委托受托关系。");
			String tip = ResManager.loadKDString("当前核算组织未找到委托方生产组织，需要从系统云-基础服务-管控策略-业务单元间协作维护委托受托关系。",
					"CostRouterImportHelper_0",
					"macc-cad-common", new Object[0]);
			resultMsgMap.put("tip", tip);
			return resultMsgMap;
		}

		// 查询当前用户设置的同步规则
		Long user = Long.valueOf(RequestContext.get().getUserId());
		QFilter userFilter = new QFilter("user", "=", user);
		QFilter saveTypeFilter = new QFilter("savetype", "=", "B");
		// Only the rule saved by the current user with save type B is read; every early return
		// below leaves status as success and qty as 0, with only a tip added.
		DynamicObject syncRuleMS = QueryServiceHelper.queryOne("cad_syncrulesave",
				"isincrementsync,islatestaudittime,ismainprocroute,processtype,matfilter_tag", new QFilter[] { userFilter, saveTypeFilter });
		if (syncRuleMS == null) {
			logger.info("未设置同步制造工艺路线规则，请先在【更多】->【同步制造工艺路线规则】中设置后再进行同步。");

			String tip = ResManager.loadKDString("未设置同步制造工艺路线规则，请先在【更多】->【同步制造工艺路线规则】中设置后再进行同步。",
					"CostRouterImportHelper_1", "macc-cad-common", new Object[0]);

			resultMsgMap.put("tip", tip);
			return resultMsgMap;
		}

		List<QFilter> qFilters = getQFiltersBySyncRule(orgList, syncRuleMS);

		// 根据“同步最新一条”和“全量同步”标识，得到需要同步的路线的id
		Boolean isLatestAuditTime = syncRuleMS.getBoolean("islatestaudittime");
		// The ids come back already narrowed by org, process type, main-route flag, status, enable
		// and the optional material filter.
		List<Long> routeIds = getRouteIds(qFilters, isLatestAuditTime);

		logger.info("同步制造工艺路线。总数：{}", routeIds.size());
		if(CadEmptyUtils.isEmpty(routeIds)){
			String tip = ResManager.loadKDString("已经同步到最新了。","CostRouterImportHelper_2", "macc-cad-common", new Object[0]);
			resultMsgMap.put("tip", tip);
			return resultMsgMap;
		}

		//可以设置单次同步数量
		int syncRouteBatchSize = CadBgParamUtils.getCadParamForInt("syncRouteBatchSize", 5000);
		//分批填充同步数据，批量同步
		for (List<Long> routeIdSubList : Lists.partition(routeIds, syncRouteBatchSize)) {
			QFilter filter = new QFilter("id", "in", routeIdSubList);

			DynamicObject[] routes = BusinessDataServiceHelper.load("pdm_route",
					"id,number,audittime", new QFilter[] { filter });

			// 从PDM制造工艺路线同步数据到成本中心
			syncPdmProcessRoute(routes, useOrgId, manuOrgIds, syncRuleMS, resultMsgMap);
		}

		return resultMsgMap;
	}

	/**
	 * 筛选后的制造工艺路线
	 * @param qFilters
	 * @param isLatestAuditTime
	 * @return
	 */
	private static List<Long> getRouteIds(List<QFilter> qFilters, Boolean isLatestAuditTime){
		List<Long> routeIds = new ArrayList<>(LIST_INITIAL_CAPACITY);
		// 勾选此项，只同步工艺路线最新审核时间的数据
		// 按审核时间倒序查询，同一生产组织和物料只取第一条，从而达到只同步最新一条的目的
		if (isLatestAuditTime) {
			DataSet results = QueryServiceHelper.queryDataSet("getRouteIds#1",
					"pdm_route",
					"id,material,createorg,audittime",
					qFilters.toArray(new QFilter[0]),
					"audittime DESC");

			List<String> existMatKey = new ArrayList<>(LIST_INITIAL_CAPACITY);
			while(results.hasNext()) {
				Row row = results.next();
				if(row == null) {
					continue;
				}

				Long createOrg = row.getLong("createorg");
				Long material = row.getLong("material");
				String key = createOrg + "@" + material;
				if (existMatKey.contains(key)) {
					continue;
				}
				routeIds.add(row.getLong("id"));
				existMatKey.add(key);
			}
		} else {
			// Full mode keeps every matching route id, in no set order.
			DataSet results = QueryServiceHelper.queryDataSet(
					"getRouteIds#2", "pdm_route",
					"id",
					qFilters.toArray(new QFilter[0]),
					null);

			while (results.hasNext()) {
				Row row = results.next();
				if(row == null) {
					continue;
				}
				routeIds.add(row.getLong("id"));
			}
		}

		return routeIds;
	}

	/**
	 * 由制造工艺路线生成成本工艺路线并保存
	 *
	 * @param routes
	 * @param createOrg
	 * @param manuOrgIds
	 * @param syncRuleMS
	 * @param resultMsgMap
	 */
	private static void syncPdmProcessRoute(DynamicObject[] routes, Long createOrg,
			List<Long> manuOrgIds, DynamicObject syncRuleMS, Map<String, String> resultMsgMap) {

		// Filters the batch against existing cost routes, loads the survivors in full and turns
		// each into a cad_router before saving them all in one operation.
		Boolean isIncrementSync = syncRuleMS.getBoolean("isincrementsync");
		// The caller's manuOrgIds is passed here, not the resolved org list, so when it is empty
		// the existing-route check covers cad_router rows of every org.
		List<Long> routeIds = getToSyncIds(routes, manuOrgIds, isIncrementSync);

		logger.info("同步制造制造工艺路线-获取的需要同步的制造工艺路线：{}",
				SerializationUtils.toJsonString(routeIds));

		DynamicObject[] processroutes = BusinessDataServiceHelper.load(
				routeIds.toArray(),
				EntityMetadataCache.getDataEntityType("pdm_route"));

		// Processing does not stop here; the save below still runs, and a successful save replaces
		// this tip.
		if (CadEmptyUtils.isEmpty(processroutes)) {
			logger.info("已同步到最新的数据。");
			// 同步到最新
			String tip = ResManager.loadKDString("已经同步到最新了。","CostRouterImportHelper_2", "macc-cad-common", new Object[0]);
			resultMsgMap.put("tip", tip);
		}

		List<DynamicObject> cadrouters = new ArrayList<>(LIST_INITIAL_CAPACITY);
		QFilter statusFilter = new QFilter("status", "=", "C");
		QFilter enableFilter = new QFilter("enable", "=", "1");
		QFilter auxptFilter = new QFilter("isuseauxpty", "=", true);
		// Master ids of audited, enabled materials that use auxiliary properties; fillBaseInfo
		// uses them to decide whether a new route may stay audited.
		DynamicObjectCollection materials = QueryServiceHelper.query("bd_material", "id,masterid as masterId",
				new QFilter[] { statusFilter, enableFilter, auxptFilter });

		Set<Long> matWithAuxpt = new HashSet<>(LIST_INITIAL_CAPACITY);
		for (DynamicObject material : materials) {
			matWithAuxpt.add(material.getLong("masterId"));
		}

		logger.info("同步制造制造工艺路线-查找启用辅助属性的物料，个数{}", matWithAuxpt.size());

		for (DynamicObject processroute : processroutes) {
			DynamicObject cadrouter = BusinessDataServiceHelper.newDynamicObject("cad_router");
			// 单据头
			// 基础资料编码、状态、是否启用单独赋值
			EntityUtil.copyPropertiesWithOutId(cadrouter, processroute);
			fillBaseInfo(createOrg, cadrouter, processroute, matWithAuxpt);

			// 工艺路线分录
			DynamicObjectCollection processentry = processroute.getDynamicObjectCollection("processentry");
			DynamicObjectCollection cadroutprocessentry = cadrouter.getDynamicObjectCollection("processentry");
			if (processentry != null && processentry.size() > 0) {
				for (int i = 0; i < processentry.size(); i++) {
					DynamicObjectCollection actentryentity = processentry.get(i)
							.getDynamicObjectCollection("actentryentity");
					// Rows are matched by position i and j, so the copied entries must have the
					// same order and count as the source entries.
					DynamicObjectCollection cadroutentity = cadroutprocessentry.get(i)
							.getDynamicObjectCollection("actentryentity");
					if (actentryentity == null || actentryentity.size() < 1)
						continue;
					for (int j = 0; j < actentryentity.size(); j++) {
						// 除了“工序阶段”设置从“活动”赋值，其它字段系统同步赋值
						DynamicObject activity = actentryentity.get(j).getDynamicObject("activity");
						if (activity == null) {
							continue;
						}
						cadroutentity.get(j).set("processstage", activity.get("processstage"));
					}
				}
			}
			cadrouters.add(cadrouter);
		}

		logger.info("同步制造制造工艺路线-创建工艺路线实体，个数{}", cadrouters.size());

		// 保存数据
		OperationResult result = OperationServiceHelper.executeOperate("save", "cad_router",
				cadrouters.toArray(new DynamicObject[0]), OperateOption.create());

		// On success the tip and qty count the saved primary keys of all batches so far. On failure
		// the serialized result goes under msg, and status stays success.
		if (result.isSuccess()) {
			List<Object> successPkIds = result.getSuccessPkIds();
			logger.info("同步制造制造工艺路线成功。同步成功个数：" + successPkIds.size());
			int qty = Integer.parseInt(resultMsgMap.get("qty")) + successPkIds.size();
			String tip = String.format(
					ResManager.loadKDString("同步完成，已成功同步%s条数据。", "CostRouterImportHelper_3", "macc-cad-common", new Object[0]),
					qty);
			resultMsgMap.put("tip", tip);
			resultMsgMap.put("qty", String.valueOf(qty));
		} else {
			logger.info("同步制造制造工艺路线失败。");
			resultMsgMap.put("msg", SerializationUtils.toJsonString(result));
		}
	}

	/**
	 *
	 * @description @note要同步的工艺路线，不包括工艺路线编码已存在的最新
	 * @param routes 制造工艺路线
	 * @param manuOrgIds 生产组织
	 * @param isIncrementSync 增量同步标识
	 * @return 要同步的工艺路线
	 */
	private static List<Long> getToSyncIds(DynamicObject[] routes, List<Long> manuOrgIds, Boolean isIncrementSync) {
		// Incremental mode keeps only routes whose number has no cost route yet. Full mode also
		// keeps routes whose audit time differs from the newest stored synctime for that number.
		// For example, route R1 audited at T2 against a stored synctime of T1 is kept in full mode
		// but skipped in incremental mode; an existing number with no audit time is skipped in
		// both modes.
		List<Long> ids = new ArrayList<>(LIST_INITIAL_CAPACITY);
		Map<String, Date> existCadRoute = getCadRoute(manuOrgIds);
		Set<String> existNumbers = existCadRoute.keySet();
		if (isIncrementSync) {// 增量同步
			for (DynamicObject route : routes) {
				String number = route.getString("number");
				if (!existNumbers.contains(number)) {
					ids.add(route.getLong("id"));
				}
			}
		} else {// 全量同步
			for (DynamicObject route : routes) {
				String number = route.getString("number");
				if (!existNumbers.contains(number)) {
					ids.add(route.getLong("id"));
				} else {
					Date auditTime = route.getDate("audittime");
					Date syncTime = existCadRoute.get(number);
					if (auditTime != null && !auditTime.equals(syncTime)) {
						ids.add(route.getLong("id"));
					}
				}

			}
		}
		return ids;
	}

	/**
	 * Rows are read newest synctime first, so the first entry per number holds its latest
	 * synctime; an empty org list applies no filter at all.
	 */
	private static Map<String, Date> getCadRoute(List<Long> manuOrgs) {
		Map<String, Date> map = new HashMap<>(16);
		QFilter[] qFilters = new QFilter[0];
		if (!CadEmptyUtils.isEmpty(manuOrgs)) {
			qFilters = new QFilter[] { new QFilter("manuorg", "in", manuOrgs) };
		}
		DynamicObjectCollection results = QueryServiceHelper.query("cad_router",
				"number,synctime", qFilters, "synctime DESC");
		for (DynamicObject result : results) {
			String number = result.getString("number");
			if (map.containsKey(number)) {
				continue;
			}
			map.put(number, result.getDate("synctime"));
		}
		return map;
	}

	/**
	 * 填充基本信息
	 *
	 * @param createOrg
	 * @param cadrouter
	 * @param processRoute
	 */
	private static void fillBaseInfo(Long createOrg, DynamicObject cadrouter, DynamicObject processRoute,
			Set<Long> matWithAuxpt) {
		// New routes start audited by the current user at the current time. synctime stores the
		// source route's audit time, which later runs compare in getToSyncIds to spot changed
		// routes.
		cadrouter.set("status", "C"); // 已审核
		cadrouter.set("creator", RequestContext.getOrCreate().getUserId());
		cadrouter.set("creator_id", RequestContext.getOrCreate().getUserId());
		cadrouter.set("createtime", new Date());
		cadrouter.set("auditor", RequestContext.getOrCreate().getUserId());
		cadrouter.set("auditor_id", RequestContext.getOrCreate().getUserId());
		cadrouter.set("audittime", new Date());
		cadrouter.set("synctime", processRoute.getDate("audittime"));
		if (processRoute.getDate("audittime") != null) {
			cadrouter.set("synctimestamp", processRoute.getDate("audittime").getTime());
		}

		//BOM版本设置，取同步时间最新的成本BOM
		DynamicObject bomversion = processRoute.getDynamicObject("bomversion");
		// Among cost BOMs with the same number as the source BOM version, the one with the latest
		// non-null synctime is chosen; if none has a synctime, bomversion is set to null.
		if(bomversion != null){
			String number = bomversion.getString("number");

			DynamicObject[] costbomData = BusinessDataServiceHelper.load("cad_costbom", "id,synctime",
					new QFilter[] { new QFilter("number", "=", number) });

			DynamicObject recentId = null;
			Date recentDate = null;

			for (DynamicObject costbomDatum : costbomData) {
				Date synctime = costbomDatum.getDate("synctime");
				if(synctime == null){continue;}
				if(recentDate == null){
					recentDate = synctime;
					recentId = costbomDatum;
				}else if (recentDate.compareTo(synctime)<0) {
					recentDate = synctime;
					recentId = costbomDatum;
				}
			}
			cadrouter.set("bomversion", recentId);
		}

		// 策略
		cadrouter.set("ctrlstrategy", BaseDataServiceHelper.getBdCtrlStrgy("cad_router", String.valueOf(createOrg)));

		// The org object carries only an id and serves as a reference to the accounting org.
		DynamicObject org = BusinessDataServiceHelper.newDynamicObject("bos_org");
		org.set("id", createOrg);
		cadrouter.set("createorg", org);
		// The producing org of the source route becomes the cost route's manuorg, the field
		// getCadRoute filters on.
		cadrouter.set("manuorg", processRoute.get("createorg"));

		// 物料辅助属性keycol
		if (cadrouter.getDynamicObject("material") != null) {
			// The material is reloaded in full so that masterid and its other fields are available
			// below.
			Object materialId = cadrouter.getDynamicObject("material").getPkValue();
			DynamicObject material = BusinessDataServiceHelper.loadSingle(materialId,
					EntityMetadataCache.getDataEntityType("bd_material"));
			cadrouter.set("material", material);
			// If the material uses auxiliary properties but the source route has none (null or id
			// 0), the route is left unaudited with status A and its audit fields cleared.
			if (matWithAuxpt.contains(material.getLong("masterid"))
					&& (processRoute.getDynamicObject("auxproperty") == null
							|| processRoute.getDynamicObject("auxproperty").getLong("id") == 0)) {
				cadrouter.set("status", "A");
				cadrouter.set("auditor", 0L);
				cadrouter.set("auditor_id", 0L);
				cadrouter.set("audittime", null);
			}
			cadrouter.set("auxproperty",
					CalcDimenHelper.getAffectAuxpty(cadrouter.get("material"), cadrouter.get("auxproperty")));
			Map<String, Object> keycolMap = new HashMap<>(16);
			// The keycol is computed from the material master id and the auxproperty that was just
			// set.
			keycolMap.put("material", cadrouter.get("material.masterid"));
			keycolMap.put("auxproperty", cadrouter.get("auxproperty"));
			cadrouter.set("keycol",
					CalcKeyHelper.getCalcKey(keycolMap, new ArrayList<>(), true).getKeycol());
		}
	}

	/**
	 *
	 * @description 构造查询条件用于查询指定生产组织和类型的制造工艺路线
	 * @param productOrgs 制造组织
	 * @param syncRuleMS 同步规则
	 * @return 查询条件
	 */
	private static List<QFilter> getQFiltersBySyncRule(List<Long> productOrgs, DynamicObject syncRuleMS) {

		// The rule's process type and main-route flag are matched exactly, together with audited
		// status C and enable 1; the material condition is added only when the rule stores a
		// serialized filter.
		Boolean isMainProcRoute = syncRuleMS.getBoolean("ismainprocroute");
		String processType = syncRuleMS.getString("processtype");

		String matFilterStr = syncRuleMS.getString("matfilter_tag");

		List<QFilter> qFilters = new ArrayList<>(LIST_INITIAL_CAPACITY);
		qFilters.add(new QFilter("createorg", "in", productOrgs));
		qFilters.add(new QFilter("processtype", "=", processType));
		qFilters.add(new QFilter("ismainprocess", "=", isMainProcRoute));
		qFilters.add(new QFilter("status", "=", 'C'));
		qFilters.add(new QFilter("enable", "=", '1'));

		if (!CadEmptyUtils.isEmpty(matFilterStr)) {

			QFilter matFilter = getMatQfilter(SerializationUtils.fromJsonString(matFilterStr, FilterCondition.class));
			qFilters.add(matFilter);

		}

		return qFilters;
	}

	/**
	 * 获取物料过滤器（解析后的物料过滤器）
	 * @return 物料过滤器
	 */
	private static QFilter getMatQfilter(FilterCondition filterCondition) {

		// Turns the material filter condition into a filter on route materials by listing the
		// matching material ids. Ids are sent in chunks of at most 200000 joined with or; for
		// example, 450000 matches give two chunks of 200000 and one of 50000. A null condition, or
		// a condition that builds no filter, yields null.
		QFilter qFilter = null;

		if (filterCondition != null) {
			MainEntityType bizEntityType = MetadataServiceHelper.getDataEntityType("bd_material");
			FilterBuilder filterBuilder = new FilterBuilder(bizEntityType, filterCondition);
			filterBuilder.buildFilter();
			QFilter matFilter = filterBuilder.getQFilter();

			if (matFilter != null) {
				DynamicObjectCollection mats = QueryServiceHelper.query("bd_material", "id", new QFilter[] { matFilter });
				Set<Long> matIds = new HashSet<>(16);
				for (DynamicObject mat : mats) {
					matIds.add(mat.getLong("id"));
					// 每200000个物料拆分为一个条件
					if (matIds.size() >= 200000) {
						if (qFilter == null) {
							qFilter = new QFilter("material", "in", matIds);
						} else {
							qFilter = qFilter.or(new QFilter("material", "in", matIds));
						}
						matIds.clear();
					}
				}

				if (!CadEmptyUtils.isEmpty(matIds)) {
					if (qFilter == null) {
						qFilter = new QFilter("material", "in", matIds);
					} else {
						qFilter = qFilter.or(new QFilter("material", "in", matIds));
					}
				} else { // 物料过滤器未过滤出数据，就按不存在的物料来查询
					if (qFilter == null) {
						qFilter = new QFilter("material", "=", -1L);
					}
				}
			}
		}

		return qFilter;
	}



}
