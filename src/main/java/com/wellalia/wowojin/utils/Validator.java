package com.wellalia.wowojin.utils;

import com.wellalia.wowojin.model.Result;

import java.util.regex.Pattern;

/**
 * Form field checks. A failure's reason follows the field name, e.g. "单位名称" + reason.
 */
public class Validator {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Length between min and max, both inclusive; null counts as empty.
     */
    public static Result textLenth(String text, int min, int max) {
        int length = text == null ? 0 : text.length();
        if (length == 0 && min > 0) {
            return new Result(Result.ReturnValue.FAILURE, "不能为空");
        }
        if (length < min || length > max) {
            return new Result(Result.ReturnValue.FAILURE, "长度必须在" + min + "到" + max + "之间");
        }
        return new Result(Result.ReturnValue.SUCCESS, "");
    }

    public static Result textLenth(String text, int length) {
        if (text == null || text.length() != length) {
            return new Result(Result.ReturnValue.FAILURE, "长度必须为" + length + "位");
        }
        return new Result(Result.ReturnValue.SUCCESS, "");
    }

    /**
     * Digits only, with min to max of them.
     */
    public static Result isNumber(String text, int min, int max) {
        if (text != null && !text.matches("\\d*")) {
            return new Result(Result.ReturnValue.FAILURE, "必须为数字");
        }
        return textLenth(text, min, max);
    }

    /**
     * The reason is complete on its own; callers show it without a field name.
     */
    public static Result isEmail(String text) {
        if (text == null || !EMAIL.matcher(text).matches()) {
            return new Result(Result.ReturnValue.FAILURE, "电子邮箱格式不正确");
        }
        return new Result(Result.ReturnValue.SUCCESS, "");
    }
}
