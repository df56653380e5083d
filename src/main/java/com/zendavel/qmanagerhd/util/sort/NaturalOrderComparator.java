/*
 * Orders arbitrary objects in natural order by turning each into a string and passing the pair to
 * one of two natural comparators, swapped for descending order. When a class is given and lhs is
 * an instance of it, the string comes from a no-argument method named in the constructor and
 * called by reflection. Otherwise the string comes from toString.
 */
package com.zendavel.qmanagerhd.util.sort;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * 自然順序排列的比較器
 */
public class NaturalOrderComparator<T> implements Comparator<T> {
    private Class<?> mComparatorClass = null;
    private String   mComparatorMethodName  = "";
    private int      mCompareDirection;
    private boolean  caseInsensitive        = true;

    /** 排序英文字母順序為由小到大 */
    static public final int FILE_LIST_SORTING_DIRECTION_A2Z = 0;
    /** 排序英文字母順序為由大到小 */
    static public final int FILE_LIST_SORTING_DIRECTION_Z2A = 1;
    /**
     *  排序的方式
     */
    @IntDef({FILE_LIST_SORTING_DIRECTION_A2Z, FILE_LIST_SORTING_DIRECTION_Z2A})
    @Retention(RetentionPolicy.SOURCE)
    public
    @interface SortingDirection {}

    /**
     * Ascending order, with toString as the key.
     */
    public NaturalOrderComparator() {
        mCompareDirection = FILE_LIST_SORTING_DIRECTION_A2Z;
    }

    public NaturalOrderComparator(@SortingDirection int direction) {
        mCompareDirection = direction;
    }

    /**
     * direction is not checked against the two constants; any value other than
     * FILE_LIST_SORTING_DIRECTION_A2Z sorts descending.
     */
    public NaturalOrderComparator(Class<?> clz, String method, int direction) {
        mComparatorClass = clz;
        mComparatorMethodName = method;
        mCompareDirection = direction;
    }

    @Override
    public int compare(T lhs, T rhs) {
        String lhsString = "";
        String rhsString = "";
        // 當有設定 Class 類型時，透過反射呼叫指定的方法取得比較用的字串
        if (mComparatorClass != null && mComparatorClass.isInstance(lhs)) {
            // The method is looked up on lhs's runtime class but also called on rhs, so rhs must
            // be of a type that has it, and it must return a non-null String.
            Class<?> tmpCls = lhs.getClass();
            try {
                Method method = tmpCls.getMethod(mComparatorMethodName);
                if (method != null) {
                    lhsString = (String) method.invoke(lhs);
                    rhsString = (String) method.invoke(rhs);
                }
            } catch (NoSuchMethodException e) {
                // A getter the class lacks leaves both strings "", so this key compares equal and
                // a chain of keys goes on to the next one. A getter that fails is rethrown, so the
                // sort does not finish unsorted without notice.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
        } else {
            lhsString = lhs.toString();
            rhsString = rhs.toString();
        }

        // caseInsensitive starts true. Descending order swaps the arguments rather than negating
        // the result: with Z2A, b against a becomes compare(a, b), which is negative, so b comes
        // first.
        if (caseInsensitive) {
            return mCompareDirection == FILE_LIST_SORTING_DIRECTION_A2Z ? CaseInsensitiveSimpleNaturalComparator.getInstance().compare(lhsString, rhsString) : CaseInsensitiveSimpleNaturalComparator.getInstance().compare(rhsString, lhsString);
        } else {
            return mCompareDirection == FILE_LIST_SORTING_DIRECTION_A2Z ? SimpleNaturalComparator.getInstance().compare(lhsString, rhsString) : SimpleNaturalComparator.getInstance().compare(rhsString, lhsString);
        }
    }
}
