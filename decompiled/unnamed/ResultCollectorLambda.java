/*
 * Holds a client, a keyword and nine eu0 callbacks, and when h runs it forwards all of them to
 * u62.p. The mv0 received as the first argument and a flag value from oj.g0(9) go along with them.
 * The call always returns nk3.a.
 */
package unnamed;

public final class ResultCollectorLambda implements su0 {
    public final eu0 action1;
    public final eu0 action2;
    public final eu0 action3;
    public final eu0 action4;
    public final eu0 action5;
    public final eu0 action6;
    public final eu0 action7;
    public final eu0 action8;
    public final eu0 action9;
    public final SearchClient client;
    public final String keyword;

    public ResultCollectorLambda(SearchClient client, String keyword, eu0 action1, eu0 action2, eu0 action3, eu0 action4, eu0 action5, eu0 action6, eu0 action7, eu0 action8, eu0 action9, int i) {
        this.client = client;
        this.keyword = keyword;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.action4 = action4;
        this.action5 = action5;
        this.action6 = action6;
        this.action7 = action7;
        this.action8 = action8;
        this.action9 = action9;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        mv0 collector = (mv0) obj;
        ((Integer) obj2).getClass();
        int changedFlags = oj.g0(9);
        u62.p(this.client, this.keyword, this.action1, this.action2, this.action3, this.action4, this.action5, this.action6, this.action7, this.action8, this.action9, collector, changedFlags);
        return nk3.a;
    }
}
