#!/usr/bin/env python3
"""Writes the city database asset src/main/assets/china_Province_city_zone (SQLite) from
src/main/assets/city.json: T_City holds each city, T_Province the province each city code names
(its first two digits). These are the tables and columns that SearchCityManager reads.
Run from the repository root: python3 tools/city-db.py"""
import json, os, sqlite3

PROVINCES = {
    "11": "北京市", "12": "天津市", "13": "河北省", "14": "山西省", "15": "内蒙古自治区", "21": "辽宁省",
    "22": "吉林省", "23": "黑龙江省", "31": "上海市", "32": "江苏省", "33": "浙江省", "34": "安徽省",
    "35": "福建省", "36": "江西省", "37": "山东省", "41": "河南省", "42": "湖北省", "43": "湖南省",
    "44": "广东省", "45": "广西壮族自治区", "46": "海南省", "50": "重庆市", "51": "四川省", "52": "贵州省",
    "53": "云南省", "54": "西藏自治区", "61": "陕西省", "62": "甘肃省", "63": "青海省", "64": "宁夏回族自治区",
    "65": "新疆维吾尔自治区",
}

out = "src/main/assets/china_Province_city_zone"
if os.path.exists(out):
    os.remove(out)
cities = json.load(open("src/main/assets/city.json", encoding="utf-8"))
db = sqlite3.connect(out)
db.execute("PRAGMA page_size = 1024")
db.execute("CREATE TABLE T_Province (ProID TEXT PRIMARY KEY, ProName TEXT)")
db.execute("CREATE TABLE T_City (CityID TEXT PRIMARY KEY, ProID TEXT, CityName TEXT)")
for c in cities:
    pro = c["code"][:2]
    db.execute("INSERT OR IGNORE INTO T_Province VALUES (?, ?)", (pro + "0000", PROVINCES[pro]))
    db.execute("INSERT INTO T_City VALUES (?, ?, ?)", (c["code"], pro + "0000", c["name"]))
db.commit()
db.execute("VACUUM")
db.close()
