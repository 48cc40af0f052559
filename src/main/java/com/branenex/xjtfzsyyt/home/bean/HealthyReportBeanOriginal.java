/*
 * Holds one user's health-check report, with one nested object per device measurement plus member
 * details and measure time, and turns it into display items. getHealthyItemList and
 * getNoResultHealthyItemList check the measurements in a fixed order. For each one that has data
 * they add a HealthyItem, taking its label from getResult and its key/value rows from getData.
 * Most getData methods call the shared reflective getKeyValue, which lists an object's public
 * fields as name/value string pairs. BloodSugar and MinFat then swap coded fields for decoded
 * text. The nested measurement classes are inner classes, so creating one requires an enclosing
 * report instance.
 */
package com.branenex.xjtfzsyyt.home.bean;

import android.text.TextUtils;
import android.util.Pair;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HealthyReportBeanOriginal {

    public Member Member;
    public Temp Temperature;
    public Fat Fat;
    public ArteryAve ArteryAve;
    public BloodSugar BloodSugar;
    public Chol Chol;
    public Lung Lung;
    public Ua Ua;
    public Bmd BMD;
    public Urinalysis Urinalysis;
    public Ecg Ecg;
    public Height Height;
    public Whr Whr;
    public Bo Bo;
    public MinFat MinFat;
    public BloodPressure BloodPressure;
    public BloodFat BloodFat;
    public Peecg PEEcg;
    public Alcohol Alcohol;
    public Cardiovascular Cardiovascular;
    public Hb Hb;
    public String MeasureTime;

    /**
     * 通过反射取出对象的公开字段，转换为键值对列表，可传入需要过滤的字段
     */
    private static List<Pair<String, String>> getKeyValue(Object object, List<String> filterParms) {
        // Pairs are added in the order getFields returns them, and that order is not guaranteed to
        // match declaration order, so row order on screen follows the runtime's field order.
        List<Pair<String, String>> listData = new ArrayList<>();
        try {
            //遍历获取所有属性，不需要的忽略
            Field[] fields = object.getClass().getFields();
            for (Field field : fields) {

                String key = field.getName();

                // These three names are always dropped, with or without a filter list; Analysis is
                // the ECG conclusion, which getNoResultHealthyItemList shows as the item result
                // instead of as a row.
                if (key.equals("name") || key.equals("result") || key.equals("Analysis")) {
                    continue;
                }

                //过滤掉不需要的列
                if (filterParms != null && filterParms.contains(key)) {
                    continue;
                }

                // Reads the field on the given instance; if this throws IllegalAccessException the
                // loop stops and the pairs gathered so far are still returned.
                Object o = field.get(object);

                // Null values become an empty string; int fields, such as those of Urinalysis, are
                // boxed and printed as digits, so 0 becomes "0".
                String value = "";
                if (o != null) {
                    value = o.toString();
                }

                Pair<String, String> pair = new Pair<>(key, value);

                listData.add(pair);
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return listData;
    }

    /**
     * 获取用户有检测过、但不带评级结果的检测项目
     */
    public List<HealthyItem> getNoResultHealthyItemList() {

        // Items are appended in the numbered order below, so the list order is fixed regardless of
        // which tests exist.
        List<HealthyItem> healthyItemList = new ArrayList<>();

        //1.肺活量
        if (Lung != null && !TextUtils.isEmpty(Lung.Lung)) {
            HealthyItem item = new HealthyItem("肺活量", "", Lung.getData());
            healthyItemList.add(item);
        }

        //2.单导心电
        if (Ecg != null && !TextUtils.isEmpty(Ecg.Hr)) {
            HealthyItem item = new HealthyItem("单导心电", Ecg.Analysis, Ecg.getData());
            healthyItemList.add(item);
        }

        //3.尿液分析
        if (Urinalysis != null && !(Urinalysis.SG == 0 && Urinalysis.URO == 0 && Urinalysis.NIT == 0)) {
            HealthyItem item = new HealthyItem("尿液分析", "", Urinalysis.getData());
            healthyItemList.add(item);
        }

        //4.兆和动脉硬化
        if (ArteryAve != null && !(ArteryAve.SBP.equals("0") && ArteryAve.DBP.equals("0") && ArteryAve.Pulse.equals("0"))) {
            HealthyItem item = new HealthyItem("兆和动脉硬化", "", ArteryAve.getData());
            healthyItemList.add(item);
        }

        //5.12导心电
        if (PEEcg != null && !TextUtils.isEmpty(PEEcg.Hr)) {
            HealthyItem item = new HealthyItem("12导心电", PEEcg.getResult(), PEEcg.getData());
            healthyItemList.add(item);
        }

        return healthyItemList;
    }

    /**
     * Builds the graded items in a fixed order: temperature, both body-composition blocks (MinFat
     * then Fat, under the same label), waist-hip ratio, blood pressure, oxygen, sugar, uric acid,
     * hemoglobin, cholesterol, alcohol, cardiovascular, bone density and blood fat.
     */
    public List<HealthyItem> getHealthyItemList() {
        List<HealthyItem> healthyItemList = new ArrayList<>();

        //1.体温
        if (Temperature != null && !TextUtils.isEmpty(Temperature.getResult())) {
            HealthyItem item = new HealthyItem("体温", Temperature.getResult(), Temperature.getData());
            healthyItemList.add(item);
        }

        //2.人体成分（脂肪）
        if (MinFat != null && !TextUtils.isEmpty(MinFat.getResult())) {
            HealthyItem item = new HealthyItem("人体成分（脂肪）", MinFat.getResult(), MinFat.getData());
            healthyItemList.add(item);
        }

        //3.人体成分（脂肪）
        if (Fat != null && !TextUtils.isEmpty(Fat.getResult())) {
            HealthyItem item = new HealthyItem("人体成分（脂肪）", Fat.getResult(), Fat.getData());
            healthyItemList.add(item);
        }

        //4.腰臀比
        if (Whr != null && !TextUtils.isEmpty(Whr.getResult())) {
            HealthyItem item = new HealthyItem("腰臀比", Whr.getResult(), Whr.getData());
            healthyItemList.add(item);
        }

        //5.血压
        if (BloodPressure != null && !TextUtils.isEmpty(BloodPressure.getResult())) {
            HealthyItem item = new HealthyItem("血压", BloodPressure.getResult(), BloodPressure.getData());
            healthyItemList.add(item);
        }

        //6.血氧
        if (Bo != null && !TextUtils.isEmpty(Bo.getResult())) {
            HealthyItem item = new HealthyItem("血氧", Bo.getResult(), Bo.getData());
            healthyItemList.add(item);
        }

        //7.血糖
        if (BloodSugar != null && !TextUtils.isEmpty(BloodSugar.getResult())) {
            HealthyItem item = new HealthyItem("血糖", BloodSugar.getResult(), BloodSugar.getData());
            healthyItemList.add(item);
        }

        //8.血尿酸
        if (Ua != null && !TextUtils.isEmpty(Ua.getResult())) {
            HealthyItem item = new HealthyItem("血尿酸", Ua.getResult(), Ua.getData());
            healthyItemList.add(item);
        }

        //9.血红蛋白
        if (Hb != null && !TextUtils.isEmpty(Hb.getResult())) {
            HealthyItem item = new HealthyItem("血红蛋白", Hb.getResult(), Hb.getData());
            healthyItemList.add(item);
        }

        //10.总胆固醇
        if (Chol != null && !TextUtils.isEmpty(Chol.getResult())) {
            HealthyItem item = new HealthyItem("总胆固醇", Chol.getResult(), Chol.getData());
            healthyItemList.add(item);
        }

        //11.酒精浓度
        if (Alcohol != null && !TextUtils.isEmpty(Alcohol.getResult())) {
            HealthyItem item = new HealthyItem("酒精浓度", Alcohol.getResult(), Alcohol.getData());
            healthyItemList.add(item);
        }

        //12.心血管功能
        if (Cardiovascular != null && (!TextUtils.isEmpty(Cardiovascular.HeartFunction1) || !TextUtils.isEmpty(Cardiovascular.SV))) {
            HealthyItem item = new HealthyItem("心血管功能", Cardiovascular.getResult(), Cardiovascular.getData());
            healthyItemList.add(item);
        }

        //13.骨密度
        if (BMD != null && !TextUtils.isEmpty(BMD.getResult())) {
            HealthyItem item = new HealthyItem("骨密度", BMD.getResult(), BMD.getData());
            healthyItemList.add(item);
        }

        //14.血脂
        if (BloodFat != null && !TextUtils.isEmpty(BloodFat.getResult())) {
            HealthyItem item = new HealthyItem("血脂", BloodFat.getResult(), BloodFat.getData());
            healthyItemList.add(item);
        }

        return healthyItemList;
    }

    /**
     * Personal details of the measured user; Sex is private and read only through getSex.
     */
    public class Member {

        public String StartDate;
        public String EndDate;
        public String Birthday;
        private String Sex;
        public String Age;
        public String Nation;
        public String Department;
        public String IcCode;
        public String BarCode;
        public String SocialCode;
        public String Name;
        public String UserID;
        public String IdCode;
        public String Mobile;
        public String Address;
        public String UserIcon;

        /**
         * "0" gives 女 and every other value, e.g. "1", gives 男; Sex must be non-null since equals
         * is called on it.
         */
        public String getSex() {
            return Sex.equals("0") ? "女" : "男";
        }
    }

    public class Temp {

        String Result;
        public String Temperature;

        /**
         * Starts from the normal label, so codes outside -1, 0 and 1, e.g. "3", still give 正常;
         * switching on a null String throws NullPointerException, so Result must be set.
         */
        String getResult() {
            String result = "正常";
            switch (Result) {
                case "-1":
                    result = "低温";
                    break;
                case "0":
                    result = "正常";
                    break;
                case "1":
                    result = "高温";
                    break;
            }
            return result;
        }

        /**
         * Result is package-private and therefore not listed; only Temperature appears as a row.
         */
        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    /**
     * Segmental and whole-body fat, muscle, water and metabolism readings, all strings, listed in
     * full by getData.
     */
    public class Fat {

        public String QuganFat;
        public String QuganMuscle;
        public String YoutuiFat;
        public String YoutuiMuscle;
        public String ZuotuiFat;
        public String ZuotuiMuscle;
        public String ZuobiFat;
        public String ZuobiMuscle;
        public String YoubiFat;
        public String YoubiMuscle;
        public String Foc;
        public String FatAdjust;
        public String MuscleAdjust;
        public String WeightAdjust;
        public String Fic;
        public String Bmc;
        public String FatRate;
        public String Fat;
        public String MuscleRate;
        public String Muscle;
        public String Protein;
        public String ExceptFat;
        public String Water;
        public String WaterRate;
        public String BasicMetabolism;
        public String Viscera;
        public String Minerals;
        String Result;

        /**
         * Codes -1 to 2 run from 稍瘦 to 肥胖; any other code keeps 标准.
         */
        String getResult() {
            String result = "标准";
            switch (Result) {
                case "-1":
                    result = "稍瘦";
                    break;
                case "0":
                    result = "标准";
                    break;
                case "1":
                    result = "超重";
                    break;
                case "2":
                    result = "肥胖";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    /**
     * Has no grade of its own; getNoResultHealthyItemList decides from SBP, DBP and Pulse whether
     * it was measured.
     */
    public class ArteryAve {

        public String API;
        public String AVI;
        public String SBP;
        public String DBP;
        public String CSBP;
        public String CAPP;
        public String Pulse;

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    public class BloodSugar {

        String BloodsugarType;
        String Result;
        public String BloodSugar;

        /**
         * "1" is pre-meal, "2" post-meal and "3" random; any other code keeps the pre-meal label,
         * and BloodsugarType must be non-null.
         */
        String getBloodsugarType() {
            String result = "餐前血糖";
            switch (BloodsugarType) {
                case "1":
                    result = "餐前血糖";
                    break;
                case "2":
                    result = "餐后血糖";
                    break;
                case "3":
                    result = "随机血糖";
                    break;
            }
            return result;
        }

        /**
         * Four grades, -1 low to 2 high; for example "1" gives 偏高 and an unknown code gives 正常.
         */
        String getResult() {
            String result = "正常";
            switch (Result) {
                case "-1":
                    result = "低血糖";
                    break;
                case "0":
                    result = "正常";
                    break;
                case "1":
                    result = "偏高";
                    break;
                case "2":
                    result = "高";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {

            //过滤需要排除的字段
            List<String> filterParms = new ArrayList<>();
            filterParms.add("BloodsugarType");

            List<Pair<String, String>> listData = getKeyValue(this, filterParms);
            // Added after the reflected rows, so the meal-timing row is always last.
            listData.add(new Pair<>("BloodsugarType", getBloodsugarType()));
            return listData;
        }
    }

    public class Chol {

        String Result;
        public String Chol;

        /**
         * Four grades from 低 (-1) to 过高 (2); other codes keep 正常.
         */
        String getResult() {
            String result = "正常";
            switch (Result) {
                case "-1":
                    result = "低";
                    break;
                case "0":
                    result = "正常";
                    break;
                case "1":
                    result = "高";
                    break;
                case "2":
                    result = "过高";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    /**
     * Result is public here, so unlike most blocks its raw value appears among the rows from
     * getData.
     */
    public class Lung {

        public String Lung;
        public String Result;
        public String FVC;
        public String FEV1;
        public String FEF2575;
        public String FEF25;
        public String FEF75;
        public String PEF;

        public String getResult() {
            //目前写死
            return "";
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    public class Ua {

        String Result;
        public String Ua;

        /**
         * Three grades, -1 低, 0 正常, 1 高; other codes keep 正常.
         */
        String getResult() {
            String result = "正常";
            switch (Result) {
                case "-1":
                    result = "低";
                    break;
                case "0":
                    result = "正常";
                    break;
                case "1":
                    result = "高";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    /**
     * Result is public, so the raw code is listed among the rows next to the scores.
     */
    public class Bmd {

        public String TSCORE;
        public String ZSCORE;
        public String OI;
        public String SOS;
        public String BUA;
        public String BQI;
        public String PAB;
        public String YOUNG_ADULT;
        public String RRF;
        public String AGE_MATCHED;
        public String Result;
        public String EOA;

        /**
         * "-2" gives 骨强度不足 and "-1" gives 骨质疏松; "0" and any other code give 正常.
         */
        public String getResult() {
            String result = "正常";
            switch (Result) {
                case "-2":
                    result = "骨强度不足";
                    break;
                case "-1":
                    result = "骨质疏松";
                    break;
                case "0":
                    result = "正常";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    /**
     * Every reading is an int, so a missing value reads as 0 rather than null, which
     * getNoResultHealthyItemList uses to spot an absent test.
     */
    public class Urinalysis {

        int Result;
        public int UCA;
        public int SG;
        public int MAL;
        public int CR;
        public int LEU;
        public int BLD;
        public int KET;
        public int NIT;
        public int URO;
        public int BIL;
        public int VC;
        public int GLU;
        public int PRO;
        public int PH;

        /**
         * Returns the raw numeric code with no label mapping.
         */
        public int getResult() {
            return Result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    public class Ecg {

        /**
         * Read directly as the item result by getNoResultHealthyItemList, while getKeyValue always
         * skips a field with this name.
         */
        public String Analysis;
        String Hr;

        public String getResult() {
            //目前写死
            return "";
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    public class Height {

        public String BMI;
        public String IdealWeight;
        public String Weight;
        public String Result;
        public String Height;

        /**
         * BMI-style grade: -1 消瘦, 0 正常, 1 超重, 2 肥胖; other codes keep 正常.
         */
        public String getResult() {
            String result = "正常";
            switch (Result) {
                case "-1":
                    result = "消瘦";
                    break;
                case "0":
                    result = "正常";
                    break;
                case "1":
                    result = "超重";
                    break;
                case "2":
                    result = "肥胖";
                    break;
            }
            return result;
        }
    }

    public class Whr {

        public String Waistline;
        public String Whr;
        String Result;
        public String Hipline;

        /**
         * Codes 1 and 2 mark upper- and lower-body obesity; there is no negative code, so "-1"
         * falls to 正常.
         */
        String getResult() {
            String result = "正常";
            switch (Result) {
                case "0":
                    result = "正常";
                    break;
                case "1":
                    result = "上身肥胖";
                    break;
                case "2":
                    result = "下身肥胖";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    public class Bo {

        public String Oxygen;
        public String Bpm;
        public String OxygenList;
        public String BpmList;
        String Result;
        public String SecondCount;
        public String StartTime;
        public String EndTime;

        /**
         * Only "-1" maps to the low-oxygen label; every other non-null code reads as 正常.
         */
        String getResult() {
            String result = "正常";
            switch (Result) {
                case "-1":
                    result = "低血氧";
                    break;
                case "0":
                    result = "正常";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    /**
     * Shape and Physique hold codes (1 to 5 and 1 to 4); getData lists their decoded labels
     * instead of the raw digits.
     */
    public class MinFat {

        public String Shape;
        public String BasicMetabolism;
        public String Bmi;
        public String Height;
        public String FatRate;
        String Result;
        public String Physique;
        public String Weight;

        String getResult() {
            String result = "标准";
            switch (Result) {
                case "-1":
                    result = "稍瘦";
                    break;
                case "0":
                    result = "标准";
                    break;
                case "1":
                    result = "超重";
                    break;
                case "2":
                    result = "肥胖";
                    break;
            }
            return result;
        }

        /**
         * Codes 1 to 5 run from 消瘦 through hidden and muscular obesity to 肥胖; other codes keep 标准,
         * and Shape must be non-null.
         */
        public String getShape() {
            String result = "标准";
            switch (Shape) {
                case "1":
                    result = "消瘦";
                    break;
                case "2":
                    result = "标准";
                    break;
                case "3":
                    result = "隐藏性肥胖";
                    break;
                case "4":
                    result = "肌肉型肥胖/健壮";
                    break;
                case "5":
                    result = "肥胖";
                    break;
            }
            return result;
        }

        /**
         * Codes 1 to 4 run from 偏低 to 高; other codes keep 标准, and Physique must be non-null.
         */
        public String getPhysique() {
            String result = "标准";
            switch (Physique) {
                case "1":
                    result = "偏低";
                    break;
                case "2":
                    result = "标准";
                    break;
                case "3":
                    result = "偏高";
                    break;
                case "4":
                    result = "高";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {
            //过滤需要排除的字段
            List<String> filterParms = new ArrayList<>();
            filterParms.add("Physique");
            filterParms.add("Shape");

            List<Pair<String, String>> listData = getKeyValue(this, filterParms);

            //补充完整字段
            listData.add(new Pair<>("Physique", getPhysique()));
            listData.add(new Pair<>("Shape", getShape()));
            return listData;
        }
    }

    public class BloodPressure {

        public String HighPressure;
        public String LowPressure;
        public String Pulse;
        String Result;

        /**
         * Six grades from 低压 (-1) through 正常高压 (1) to 重度高压 (4); other codes keep 正常.
         */
        String getResult() {
            String result = "正常";
            switch (Result) {
                case "-1":
                    result = "低压";
                    break;
                case "0":
                    result = "正常";
                    break;
                case "1":
                    result = "正常高压";
                    break;
                case "2":
                    result = "轻度高压";
                    break;
                case "3":
                    result = "中度高压";
                    break;
                case "4":
                    result = "重度高压";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    public class BloodFat {

        public String CalcLdl;
        public String HdlChol;
        public String Trig;
        public String TChol;
        public String TcHdl;
        String Result;

        /**
         * Three grades, -1 低, 0 正常, 1 高; other codes keep 正常.
         */
        String getResult() {
            String result = "正常";
            switch (Result) {
                case "-1":
                    result = "低";
                    break;
                case "0":
                    result = "正常";
                    break;
                case "1":
                    result = "高";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    public class Cardiovascular {

        public String HeartFunction1;
        public String HeartFunction2;
        public String VascularCondition1;
        public String VascularCondition2;
        public String TPR;
        public String PAWP;
        public String SV;
        public String HOV;
        public String CMBV;
        public String CO;
        public String N;
        String Result;

        /**
         * Three grades like BloodFat; only used as the label once HeartFunction1 or SV shows the
         * block is present.
         */
        String getResult() {
            String result = "正常";
            switch (Result) {
                case "-1":
                    result = "低";
                    break;
                case "0":
                    result = "正常";
                    break;
                case "1":
                    result = "高";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    public class Hb {

        public String Hb;
        public String Hct;
        String Result;

        /**
         * "-1" and "1" give the low and high hemoglobin labels; other codes keep 正常.
         */
        String getResult() {
            String result = "正常";
            switch (Result) {
                case "-1":
                    result = "血红蛋白偏低";
                    break;
                case "0":
                    result = "正常";
                    break;
                case "1":
                    result = "血红蛋白偏高";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    public class Alcohol {

        public String Alcohol;
        String Result;

        /**
         * 0 正常, 1 饮酒, 2 醉酒; there is no negative code, so "-1" reads as 正常.
         */
        String getResult() {
            String result = "正常";
            switch (Result) {
                case "0":
                    result = "正常";
                    break;
                case "1":
                    result = "饮酒";
                    break;
                case "2":
                    result = "醉酒";
                    break;
            }
            return result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    public class Peecg {

        public String Hr;
        String Result;

        /**
         * Returns the stored text undecoded, so it may be null or any string.
         */
        String getResult() {
            return Result;
        }

        public List<Pair<String, String>> getData() {
            return getKeyValue(this, null);
        }
    }

    /**
     * 健康报告详情
     */
    public static class HealthyItem {

        String name;

        String result;

        /**
         * Owned list, created empty and filled once by the constructor through setHealthyData.
         */
        List<Pair<String, String>> healthyData = new ArrayList<>();

        /**
         * healthyData must be non-null, since it is passed to addAll.
         */
        HealthyItem(String name, String result, List<Pair<String, String>> healthyData) {
            this.name = name;
            this.result = result;
            setHealthyData(healthyData);
        }

        /**
         * Returns the internal list itself, so changes made by the caller show up in the item.
         */
        public List<Pair<String, String>> getHealthyData() {
            return healthyData;
        }

        /**
         * 将源数据拷贝到本对象的列表中
         *
         * @param healthyData 原数据
         */
        private void setHealthyData(List<Pair<String, String>> healthyData) {
            // Clearing first means only the given rows remain; the list is new but the Pair
            // objects are shared with the source.
            this.healthyData.clear();
            this.healthyData.addAll(healthyData);
        }

        public String getName() {
            return name;
        }

        public String getResult() {
            return result;
        }
    }
}
