/*
 * Defines the stamp-tax contract and document types. Each type has a string code, a number and a
 * multi-language display name. Codes "1" to "11" form an older set with three-digit numbers. Codes
 * "12" to "27" form a newer set whose five-digit numbers are grouped by their leading digits.
 * getOldType and getNewType split the constants at code 11 by parsing the code as an integer, and
 * getNumberByCode maps a code to its number.
 */
package kd.taxc.tpo.enums;

import java.util.ArrayList;
import java.util.List;

import kd.taxc.bdtaxr.common.i18n.MultiLangEnumBridge;

public enum  VoucherEnum {
    /**
     * 购销合同:1
     * 加工承揽合同:2
     * 建设工程勘察设计合同:3
     * 建筑安装工程承包合同:4
     * 财产租赁合同:5
     * 货物运输合同:6
     * 仓储保管合同:7
     * 借款合同:8
     * 财产保险合同:9
     * 技术合同:10
     * 产权转移书据:11
     */
    TAX_GXHT("1","001", new MultiLangEnumBridge("购销合同","VoucherEnum_0","taxc-tpo-mservice")),
    TAX_JGCL("2","002", new MultiLangEnumBridge("加工承揽合同","VoucherEnum_1","taxc-tpo-mservice")),
    TAX_JSGCKCSJ("3","003", new MultiLangEnumBridge("建设工程勘察设计合同","VoucherEnum_2","taxc-tpo-mservice")),
    TAX_JZAZGCCB("4","004", new MultiLangEnumBridge("建筑安装工程承包合同","VoucherEnum_3","taxc-tpo-mservice")),
    TAX_CCZL("5","005", new MultiLangEnumBridge("财产租赁合同","VoucherEnum_4","taxc-tpo-mservice")),
    TAX_HWYS("6","006", new MultiLangEnumBridge("货物运输合同","VoucherEnum_5","taxc-tpo-mservice")),
    TAX_CCBG("7","007", new MultiLangEnumBridge("仓储保管合同","VoucherEnum_6","taxc-tpo-mservice")),
    TAX_JKHT("8","008", new MultiLangEnumBridge("借款合同","VoucherEnum_7","taxc-tpo-mservice")),
    TAX_CCBX("9","009", new MultiLangEnumBridge("财产保险合同","VoucherEnum_8","taxc-tpo-mservice")),
    TAX_JSHT("10","010", new MultiLangEnumBridge("技术合同","VoucherEnum_9","taxc-tpo-mservice")),
    TAX_CQZYSJ("11","011", new MultiLangEnumBridge("产权转移书据","VoucherEnum_10","taxc-tpo-mservice")),
    /**
     * 借款合同:01001
     * 融资租赁合同:01002
     * 买卖合同:01003
     * 承揽合同:01004
     * 建设工程合同:01005
     * 运输合同:01006
     * 技术合同:01007
     * 租赁合同:01008
     * 保管合同:01009
     * 仓储合同:01010
     * 财产保险合同:01011
     * 土地使用权出让书据:02001
     * 土地使用权、房屋等建筑物和构筑物所有权转让书据（不包括土地承包经营权和土地经营权转移）:02002
     * 股权转让书据（不包括应缴纳证券交易印花税的）:02003
     * 商标专用权、著作权、专利权、专有技术使用权使用权转让书据:02004
     * 营业账簿：03001
     */

    TAX_NEW_JKHT("12","01001", new MultiLangEnumBridge("借款合同","VoucherEnum_7","taxc-tpo-mservice")),
    TAX_NEW_RZZL("13","01002", new MultiLangEnumBridge("融资租赁合同","VoucherEnum_11","taxc-tpo-mservice")),
    TAX_NEW_MMHT("14","01003", new MultiLangEnumBridge("买卖合同","VoucherEnum_12","taxc-tpo-mservice")),
    TAX_NEW_CLHT("15","01004", new MultiLangEnumBridge("承揽合同","VoucherEnum_13","taxc-tpo-mservice")),
    TAX_NEW_JSGC("16","01005", new MultiLangEnumBridge("建设工程合同","VoucherEnum_14","taxc-tpo-mservice")),
    TAX_NEW_YSHT("17","01006", new MultiLangEnumBridge("运输合同","VoucherEnum_15","taxc-tpo-mservice")),
    /**
     * Reuses the resource key VoucherEnum_9 of the older TAX_JSHT, so both constants show the same
     * translated name. TAX_NEW_JKHT and TAX_NEW_CCBX do the same with keys 7 and 8.
     */
    TAX_NEW_JSHT("18","01007", new MultiLangEnumBridge("技术合同","VoucherEnum_9","taxc-tpo-mservice")),
    TAX_NEW_ZLHT("19","01008", new MultiLangEnumBridge("租赁合同","VoucherEnum_16","taxc-tpo-mservice")),
    TAX_NEW_BGHT("20","01009", new MultiLangEnumBridge("保管合同","VoucherEnum_17","taxc-tpo-mservice")),
    TAX_NEW_CCHT("21","01010", new MultiLangEnumBridge("仓储合同","VoucherEnum_18","taxc-tpo-mservice")),
    TAX_NEW_CCBX("22","01011", new MultiLangEnumBridge("财产保险合同","VoucherEnum_8","taxc-tpo-mservice")),
    TAX_NEW_TDSYQCRSJ("23","02001", new MultiLangEnumBridge("土地使用权出让书据","VoucherEnum_19","taxc-tpo-mservice")),
    TAX_NEW_TDFWGZW("24","02002", new MultiLangEnumBridge("土地使用权、房屋等建筑物和构筑物所有权转让书据（不包括土地承包经营权和土地经营权转移）","VoucherEnum_20","taxc-tpo-mservice")),
    TAX_NEW_GQZR("25","02003", new MultiLangEnumBridge("股权转让书据（不包括应缴纳证券交易印花税的）","VoucherEnum_21","taxc-tpo-mservice")),
    TAX_NEW_SBZZZL("26","02004", new MultiLangEnumBridge("商标专用权、著作权、专利权、专有技术使用权使用权转让书据","VoucherEnum_22","taxc-tpo-mservice")),
    TAX_NEW_YYZB("27","03001", new MultiLangEnumBridge("营业账簿","VoucherEnum_23","taxc-tpo-mservice"));

    /**
     * Decimal string that getOldType and getNewType pass to Integer.parseInt, so every constant
     * needs a parseable integer code. Codes are distinct, so a code lookup can stop at the first
     * match.
     */
    private String code;

    /**
     * Zero-padded code for old types (code "1" gives "001") and a five-digit category code for new
     * types. It is readable only through getNumberByCode.
     */
    private String number;

    /**
     * Carries the default Chinese name, its resource key and the resource module, so the display
     * name can be localised.
     */
    private MultiLangEnumBridge bridge;

    VoucherEnum(String code, String number, MultiLangEnumBridge bridge) {
        this.code = code;
        this.bridge = bridge;
        this.number = number;
    }

    public String getCode() {
        return code;
    }

    public MultiLangEnumBridge getBridge() {
        return bridge;
    }
    /**
     * Scans values() in declaration order and keeps codes up to 11. That selects the 11 constants
     * from TAX_GXHT to TAX_CQZYSJ, returned in a new list on each call.
     */
    public static List<VoucherEnum> getOldType() {
        List<VoucherEnum> oldTypeList = new ArrayList<>();
        for (VoucherEnum value : VoucherEnum.values()) {
            // For example, code "10" parses to 10 and is kept, while "12" is skipped and goes to
            // getNewType instead.
            if (Integer.parseInt(value.code) <= 11) {
                oldTypeList.add(value);
            }
        }
        return oldTypeList;
    }
    /**
     * Matches the code by exact string equality, so "01" does not find code "1". A null code
     * throws a NullPointerException, and an unknown code returns an empty string. For example,
     * "13" yields "01002".
     */
    public static String getNumberByCode(String code) {
        for (VoucherEnum value : VoucherEnum.values()) {
            if (code.equals(value.code)) {
                return value.number;
            }
        }
        return "";
    }

    /**
     * Complement of getOldType: it keeps codes above 11, which are the 16 constants from
     * TAX_NEW_JKHT to TAX_NEW_YYZB. Every constant therefore lands in exactly one of the two
     * lists.
     */
    public static List<VoucherEnum> getNewType() {

        List<VoucherEnum> newTypeList = new ArrayList<>();
        for (VoucherEnum value : VoucherEnum.values()) {
            if (Integer.parseInt(value.code) > 11) {
                newTypeList.add(value);
            }
        }
        return newTypeList;
    }
}
