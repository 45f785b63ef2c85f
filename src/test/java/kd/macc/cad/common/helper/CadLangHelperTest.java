/*
 * Checks that the twelve CadLangHelper getters give twelve different texts, and pins the
 * save-success text exactly.
 */
package kd.macc.cad.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

class CadLangHelperTest {

    @Test
    void eachGetterGivesItsOwnText() {
        // Set.of throws IllegalArgumentException on duplicate elements, so a repeated text fails
        // here before the size check.
        Set<String> texts = Set.of(CadLangHelper.getOpSaveErr(), CadLangHelper.getOpSaveOk(), CadLangHelper.getSubmitErr(),
                CadLangHelper.getOpBizCloseOk(), CadLangHelper.getOpBizUnCloseOk(), CadLangHelper.getListSelectOne(),
                CadLangHelper.getListSelectAtLastOne(), CadLangHelper.getListCheckCostCenterEmpty(),
                CadLangHelper.getOpSaveFailBillNoRepeat(), CadLangHelper.getNoAuthority(), CadLangHelper.getOpDisableMustAudit(),
                CadLangHelper.getAptMustInput());
        assertEquals(12, texts.size());
        assertEquals("保存成功。", CadLangHelper.getOpSaveOk());
    }
}
