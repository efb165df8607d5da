/*
 * Fills a lazy list with search results. For each non-empty result group it adds a header, then
 * one item per entry, each with key and type lambdas and a composable row block. Groups appear in
 * a fixed order: full results, album results, section items, list items. An empty group adds
 * neither a header nor items, so a result whose groups are all empty leaves the list untouched.
 * The row functions passed to the constructor go to the row content of the matching group.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class LazyListContent implements ComposeFunction1 {
    public final String contentKey;
    public final SearchUiState layoutState;
    public final ComposeFunction1 keyFn;
    public final ComposeFunction1 typeFn;
    public final ComposeFunction1 contentFn;
    public final ComposeFunction1 listKeyFn;
    public final ComposeFunction1 listTypeFn;
    public final ComposeFunction1 nestedFn;
    public final ComposeFunction1 nestedType;
    public final ComposeFunction1 itemFn;
    public final ComposeFunction1 itemType;

    public LazyListContent(
         SearchUiState layoutState,
         ComposeFunction1 keyFn,
         ComposeFunction1 typeFn,
         ComposeFunction1 contentFn,
         String contentKey,
         ComposeFunction1 listKeyFn,
         ComposeFunction1 listTypeFn,
         ComposeFunction1 nestedFn,
         ComposeFunction1 nestedType,
         ComposeFunction1 itemFn,
         ComposeFunction1 itemType
    ) {
        this.layoutState = layoutState;
        this.keyFn = keyFn;
        this.typeFn = typeFn;
        this.contentFn = contentFn;
        this.contentKey = contentKey;
        this.listKeyFn = listKeyFn;
        this.listTypeFn = listTypeFn;
        this.nestedFn = nestedFn;
        this.nestedType = nestedType;
        this.itemFn = itemFn;
        this.itemType = itemType;
    }

    @Override
    public final Object invoke(Object scopeArg) {
        LazyListBuilder scope = (LazyListBuilder) scopeArg;
        // The result is read once, so all four groups come from the same SearchResult.
        SearchResult searchResult = this.layoutState.result;
        Collection fullResults = searchResult.fullResults;
        List albumResults = searchResult.albumResults;
        // A single key is shared by every row block added in this call.
        int blockKey = 802480018;
        if (!fullResults.isEmpty()) {
            LazyListBuilder.addHeader(scope, CoroutineRunner.fullResultsHeader);
            List lists = searchResult.fullResults;
            FullResultsLambda itemLambda = FullResultsLambda.INSTANCE;
            int count = lists.size();
            // The key and type lambdas are built over the same list whose size gives the item
            // count, each with its own numeric kind.
            IndexedListLambda keyLambda = new IndexedListLambda(16, lists);
            IndexedListLambda typeLambda = new IndexedListLambda(lists, 17, false);
            // Full results use ResultRowContent, which is the only row content that also receives
            // contentKey and the content function; the other groups use ResultRowsContent.
            ResultRowContent rowContent = new ResultRowContent(lists, keyFn, typeFn, contentFn, contentKey, 1);
            scope.addItems(count, keyLambda, typeLambda, new ComposableBlock(rowContent, true, blockKey));
        }

        List listItems = searchResult.listItems;
        List sectionItems = searchResult.sectionItems;

        if (!albumResults.isEmpty()) {
            LazyListBuilder.addHeader(scope, CoroutineRunner.albumResultsHeader);
            AlbumResultsLambda itemLambda = AlbumResultsLambda.INSTANCE;
            int count = albumResults.size();
            IndexedListLambda keyLambda = new IndexedListLambda(18, albumResults);
            IndexedListLambda typeLambda = new IndexedListLambda(albumResults, 19, false);
            scope.addItems(count, keyLambda, typeLambda, new ComposableBlock(new ResultRowsContent(albumResults, listKeyFn, listTypeFn, 2), true, blockKey));
        }
        // Section items are added before list items, even though listItems is read first.
        if (!sectionItems.isEmpty()) {
            LazyListBuilder.addHeader(scope, CoroutineRunner.sectionItemsHeader);
            SectionItemsLambda itemLambda = SectionItemsLambda.INSTANCE;
            int count = sectionItems.size();
            IndexedListLambda keyLambda = new IndexedListLambda(12, sectionItems);
            IndexedListLambda typeLambda = new IndexedListLambda(sectionItems, 13, false);
            scope.addItems(count, keyLambda, typeLambda, new ComposableBlock(new ResultRowsContent(sectionItems, nestedFn, nestedType, 0), true, blockKey));
        }
        if (!listItems.isEmpty()) {
            LazyListBuilder.addHeader(scope, CoroutineRunner.listItemsHeader);
            ListItemsLambda itemLambda = ListItemsLambda.INSTANCE;
            int count = listItems.size();
            IndexedListLambda keyLambda = new IndexedListLambda(14, listItems);
            IndexedListLambda typeLambda = new IndexedListLambda(listItems, 15, false);
            scope.addItems(count, keyLambda, typeLambda, new ComposableBlock(new ResultRowsContent(listItems, itemFn, itemType, 1), true, blockKey));
        }
        // The list is built only through calls on scope; the return value is always Unit.
        return Unit.INSTANCE;
    }
}
