/*
 * Callback set that filters call from accept, with one method per filter kind. Each method returns
 * a result of type F, and the logical and not methods receive results already computed for their
 * child filters.
 */
package com.google.android.gms.drive.query.internal;

import com.google.android.gms.drive.metadata.BaseMetadataField;
import com.google.android.gms.drive.metadata.CollectionMetadataField;

import java.util.List;

public interface FilterVisitor<F> {
    F visitMatchAll();

    F visitField(BaseMetadataField<?> field);

    <T> F visitHas(BaseMetadataField<T> field, T value);

    <T> F visitIn(CollectionMetadataField<T> field, T value);

    <T> F visitComparison(Operator operator, BaseMetadataField<T> field, T value);

    F visitLogical(Operator operator, List<F> results);

    F visitNot(F result);

    F visitFullText(String text);

    F visitOwnedByMe();
}
