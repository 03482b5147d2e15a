/*
 * Collects request parameters in three independent holders: a form-encoded builder fed by add, a
 * multipart form builder fed by addpostfile and addpostfileString, and one raw
 * application/octet-stream body set by addfile. Callers read whichever holder fits their request
 * through the getters; nothing here chooses between them or sends a request.
 */
package com.fenbelix.http;

import com.fenbelix.util.StringUtil;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 请求参数封装
 *
 */
public class HttpRequestParams {
    FormBody.Builder body = new FormBody.Builder();
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    RequestBody requestBody;
    /**
     * Calling this replaces both builders with new empty ones, dropping every parameter added so
     * far; requestBody is left as it was.
     */
    public void HttpRequestParams(){//重新初始化请求体
        body = new FormBody.Builder();
        builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    }

    /**
     * 增加String参数
     */
    public void add(String key, String value){
        body.add(key, value);
    }

    public FormBody.Builder getBody() {
        return body;
    }

    public void setBody(FormBody.Builder body) {
        this.body = body;
    }

    /**
     * 提交一个文件
     */
    public void addfile(File file){
        // A missing file leaves requestBody unchanged, and each existing file replaces the body
        // set by an earlier call, so only the last one is kept.
        if(file.exists()){
            requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        }

    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * 提交组合文件，文件加参数的形式
     * @param key    参数名
     * @param file    提交的文件
     */
    public void addpostfile(String key, File file){
        // A missing file is skipped with no error; otherwise the part takes the file's own name as
        // its filename and is sent as application/octet-stream.
        if(file.exists()){
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            builder.addFormDataPart(key, file.getName(), fileBody);
        }
    }

    /**
     * 提交string参数组合文件时(参数值为空则不加入键值对,即不提交该参数)
     * @param key        参数名
     * @param value        参数值
     */
    public void addpostfileString(String key, String value){
        if(!StringUtil.isNullOrEmpty(value)){
            builder.addFormDataPart(key, value);
        }
    }

    public MultipartBody.Builder getBuilder() {
        return builder;
    }

    public void setBuilder(MultipartBody.Builder builder) {
        this.builder = builder;
    }
}
