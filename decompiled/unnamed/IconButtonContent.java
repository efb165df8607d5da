/*
 * Composable content lambda whose behaviour depends on type. Type 0 wraps the content in a padded
 * box and provides the item's leadingColor as content color. Type 1 provides the titleColor and
 * title text token without emitting any layout node. Any other value wraps the content in a box
 * padded on a different edge and provides the trailingColor and trailing token. Every branch skips
 * its whole body through skipToGroupEnd when shouldExecute returns false.
 */
package unnamed;

public final class IconButtonContent implements ComposeFunction2 {

    /**
     * Selects the branch in invoke; every value other than 0 and 1 takes the default branch.
     */
    public final int type;
    public final BarColors item;
    public final ComposeFunction2 content;

    public IconButtonContent(BarColors item, ComposeFunction2 content, int type){
        this.type = type;
        this.item = item;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.type) {
            case 0: {
                NodeComposer composer = (NodeComposer) obj;
                int changed = ((Number) obj2).intValue();
                // Bit 0, and whether the low two bits differ from 2, go to shouldExecute; when it
                // returns false the group is skipped as a whole.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    float padding = 16;
                    // Here 16 is passed as the third edge value, while the default branch passes
                    // it as the first, so the two boxes are padded on different edges.
                    UiModifier paddedModifier = Paddings.paddingEdges(EmptyModifier.INSTANCE, 0.0f, 0.0f, padding, 11);
                    LayoutPolicy boxPolicy = Boxes.boxMeasurePolicy(Alignments.iconAlignment, false);
                    int keyHash = CompositionKeys.currentKeyHash(composer);
                    LocalValuesMap locals = composer.currentCompositionLocalMap();
                    UiModifier materialized = UiHelpers.materialize(composer, paddedModifier);
                    UiNodeFactory.Companion.getClass();
                    NodeConstructor constructor = UiNodeCompanion.CONSTRUCTOR;
                    // The box node is created on first insertion and reused on later runs; measure
                    // policy, locals and modifier are then written to it through NodeUpdater.
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(UiNodeCompanion.setMeasurePolicy, composer, boxPolicy);
                    NodeUpdater.set(UiNodeCompanion.setLocals, composer, locals);
                    NodeSetter setKeyHash = UiNodeCompanion.setKeyHash;
                    // The key hash is pushed to the node only when inserting or when it differs
                    // from the remembered value, which avoids a redundant update.
                    if (composer.inserting || !Assertions.areEqual(composer.rememberedValue(), keyHash)) {
                        HashHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash);
                    }
                    NodeUpdater.set(UiNodeCompanion.setModifier, composer, materialized);

                    ProvidableLocal contentColor = ContentColors.LOCAL;
                    long leadingColor = this.item.leadingColor;
                    LocalProviders.provide(contentColor.provides(new ColorValue(leadingColor)), this.content, composer, 8);
                    // end(true) closes the node opened by startReusableNode; it has to follow the
                    // content so the content's nodes are emitted inside the box.
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                NodeComposer composer = (NodeComposer) obj;
                int changed = ((Number) obj2).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // No node is emitted in this branch; the content is only given the title color
                    // and the title text token.
                    Assertions.provideContentStyle(this.item.titleColor, TypeTokens.titleToken, this.content, composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                NodeComposer composer = (NodeComposer) obj;
                int changed = ((Number) obj2).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    float padding = 16;
                    UiModifier paddedModifier = Paddings.paddingEdges(EmptyModifier.INSTANCE, padding, 0.0f, 0.0f, 14);
                    LayoutPolicy boxPolicy = Boxes.boxMeasurePolicy(Alignments.iconAlignment, false);
                    int keyHash = CompositionKeys.currentKeyHash(composer);
                    LocalValuesMap locals = composer.currentCompositionLocalMap();
                    UiModifier materialized = UiHelpers.materialize(composer, paddedModifier);
                    UiNodeFactory.Companion.getClass();
                    NodeConstructor constructor = UiNodeCompanion.CONSTRUCTOR;
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(UiNodeCompanion.setMeasurePolicy, composer, boxPolicy);
                    NodeUpdater.set(UiNodeCompanion.setLocals, composer, locals);
                    NodeSetter setKeyHash = UiNodeCompanion.setKeyHash;
                    if (composer.inserting || !Assertions.areEqual(composer.rememberedValue(), keyHash)) {
                        HashHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash);
                    }
                    NodeUpdater.set(UiNodeCompanion.setModifier, composer, materialized);
                    // Color and text style come from the trailing entries, unlike branch 0, which
                    // provides only a content color.
                    Assertions.provideContentStyle(this.item.trailingColor, TypeTokens.trailingToken, this.content, composer, 48);
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
