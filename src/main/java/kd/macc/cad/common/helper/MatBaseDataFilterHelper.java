/*
 * Builds visibility filters on base data for a list of orgs. getBaseFilter calls the platform's
 * list-based method and, when that method is missing at runtime, builds one filter per org
 * instead; if no filter results, it returns 1=1, which matches every row.
 */
package kd.macc.cad.common.helper;

import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;

public class MatBaseDataFilterHelper {

	private static final Log logger = LogFactory.getLog(MatBaseDataFilterHelper.class);

	public static QFilter getBaseFilter(List<Long> orgIds) {
		QFilter qfilter = null;
		try {
			qfilter = BaseDataServiceHelper.getBaseDataFilter("bd_material", orgIds, true);
		} catch (NoSuchMethodError ex) {
			logger.error("构造查询条件失败：", ex);
			// 平台无按组织列表构造条件的方法时，逐个组织构造条件并用or拼接
			for (Long org : orgIds) {
				if (qfilter == null) {
					qfilter = BaseDataServiceHelper.getBaseDataFilter("bd_material", org);
				} else {
					qfilter.or(BaseDataServiceHelper.getBaseDataFilter("bd_material", org));
				}
			}
		}
		// An empty org list leads here, so callers never receive null.
		if (qfilter == null) {
			qfilter = QFilter.of("1=1", new Object[0]);
		}
		return qfilter;
	}

	public static QFilter getOrgCtrlQfilter(List<Long> orgIds, String baseDataEntity) {
		return BaseDataServiceHelper.getBaseDataFilter(baseDataEntity, orgIds, false);
	}
}
