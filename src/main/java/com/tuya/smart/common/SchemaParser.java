/*
 * Parses JSON schema strings for the enum, string, value and bitmap data-point types into their
 * matching beans through fastjson.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.BitmapSchemaBean;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.StringSchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

public class SchemaParser {
    /**
     * The caller picks the method by schema type; fields absent from the JSON keep the bean's
     * defaults.
     */
    public static EnumSchemaBean parseEnumSchema(String data) {
        return JSONObject.parseObject(data, EnumSchemaBean.class);
    }

    public static StringSchemaBean parseStringSchema(String data) {
        return JSONObject.parseObject(data, StringSchemaBean.class);
    }

    public static ValueSchemaBean parseValueSchema(String data) {
        return JSONObject.parseObject(data, ValueSchemaBean.class);
    }

    public static BitmapSchemaBean parseBitmapSchema(String data) {
        return JSONObject.parseObject(data, BitmapSchemaBean.class);
    }

}
