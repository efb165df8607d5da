/*
 * Builds a fixed, ordered table of song recommendations grouped by listening situation, created
 * once when the class is first initialized. A static block constructs seven Genre objects. Six of
 * them carry inline lists of 24 "title|artist" strings each, and the seventh reuses the list held
 * in AiSongs.songs. The genres are then copied into a LinkedHashMap through MapHelper and
 * published as genreSongs. Nothing is computed at runtime beyond this block, so editing the
 * catalog means editing these literals.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * The map is declared with a raw type, so adding entries to it produces unchecked warnings.
 * Applying the suppression at class level silences them for the static initializer as well as the
 * field.
 */
@SuppressWarnings("unchecked")
public abstract class SongCatalog {

    /**
     * Assigned exactly once, at the end of the static block. It is final but still mutable, so any
     * code holding the reference can change the entries every caller sees. As a LinkedHashMap, it
     * keeps insertion order, so iteration follows the order in which MapHelper.putAll inserts the
     * genres.
     */
    public static final LinkedHashMap genreSongs;

    static {
        // Each entry string holds a title and an artist field split by a single '|'. Titles may
        // contain commas, apostrophes or full-width punctuation, and one artist field itself joins
        // two names with " / ". Some identical strings appear under more than one genre, and every
        // Genre keeps its own list independently. The last Genre takes AiSongs.songs directly
        // instead of a literal list, so its contents and size depend on that class and its
        // initialization running first.
        Genre[] genres = {
                new Genre(
                        "驾车",
                        ArrayUtils.asList(
                                "平凡之路|朴树",
                                "蓝莲花|许巍",
                                "曾经的你|许巍",
                                "奔跑|羽泉",
                                "旅行|许巍",
                                "海阔天空|Beyond",
                                "追梦赤子心|GALA",
                                "一路向北|周杰伦",
                                "突然的自我|伍佰",
                                "自由飞翔|凤凰传奇",
                                "生如夏花|朴树",
                                "起风了|买辣椒也用券",
                                "最初的梦想|范玮琪",
                                "我的未来不是梦|张雨生",
                                "水手|郑智化",
                                "隐形的翅膀|张韶涵",
                                "红日|李克勤",
                                "阳光总在风雨后|许美静",
                                "蜗牛|周杰伦",
                                "倔强|五月天",
                                "最美的太阳|张杰",
                                "像风一样自由|许巍",
                                "无尽光芒|许巍",
                                "追光者|岑宁儿"
                        )
                ),
                new Genre(
                        "轻音乐",
                        ArrayUtils.asList(
                                "River Flows in You|Yiruma",
                                "Kiss the Rain|Yiruma",
                                "Summer|久石让",
                                "One Summer's Day|久石让",
                                "菊次郎的夏天|久石让",
                                "琵琶语|林海",
                                "Merry Christmas Mr. Lawrence|坂本龙一",
                                "Energy Flow|坂本龙一",
                                "Aqua|坂本龙一",
                                "The Rain|久石让",
                                "The Wind Forest|久石让",
                                "The Promise|Secret Garden",
                                "Song From A Secret Garden|Secret Garden",
                                "Nocturne|Secret Garden",
                                "梦中的婚礼|Richard Clayderman",
                                "星空|Richard Clayderman",
                                "秋日私语|Richard Clayderman",
                                "Comptine d'un autre été, l'après-midi|Yann Tiersen",
                                "La Valse d'Amélie|Yann Tiersen",
                                "Nuvole Bianche|Ludovico Einaudi",
                                "Una Mattina|Ludovico Einaudi",
                                "Experience|Ludovico Einaudi",
                                "春江花月夜|陈悦",
                                "故乡的原风景|宗次郎"
                        )
                ),
                new Genre(
                        "雨天",
                        ArrayUtils.asList(
                                "雨一直下|张宇",
                                "下雨天|南拳妈妈",
                                "阴天|莫文蔚",
                                "雨天|孙燕姿",
                                "慢冷|梁静茹",
                                "听见下雨的声音|周杰伦",
                                "雨爱|杨丞琳",
                                "晴天|周杰伦",
                                "搁浅|周杰伦",
                                "不能说的秘密|周杰伦",
                                "后来|刘若英",
                                "遇见|孙燕姿",
                                "我怀念的|孙燕姿",
                                "突然好想你|五月天",
                                "十年|陈奕迅",
                                "好久不见|陈奕迅",
                                "阴天快乐|陈奕迅",
                                "可惜没如果|林俊杰",
                                "修炼爱情|林俊杰",
                                "云烟成雨|房东的猫",
                                "小半|陈粒",
                                "南山南|马頔",
                                "安静|周杰伦",
                                "至少还有你|林忆莲"
                        )
                ),
                new Genre(
                        "通勤",
                        ArrayUtils.asList(
                                "稻香|周杰伦",
                                "旅行的意义|陈绮贞",
                                "小幸运|田馥甄",
                                "晴天|周杰伦",
                                "如愿|王菲",
                                "我的梦|张靓颖",
                                "夜空中最亮的星|逃跑计划",
                                "告白气球|周杰伦",
                                "七里香|周杰伦",
                                "暖暖|梁静茹",
                                "宁夏|梁静茹",
                                "简单爱|周杰伦",
                                "小情歌|苏打绿",
                                "无与伦比的美丽|苏打绿",
                                "日不落|蔡依林",
                                "美人鱼|林俊杰",
                                "不为谁而作的歌|林俊杰",
                                "慢慢喜欢你|莫文蔚",
                                "这世界那么多人|莫文蔚",
                                "世界这么大还是遇见你|程响",
                                "有何不可|许嵩",
                                "想见你想见你想见你|八三夭",
                                "小美满|周深",
                                "向云端|小霞 / 海洋Bo"
                        )
                ),
                new Genre(
                        "摇滚",
                        ArrayUtils.asList(
                                "倔强|五月天",
                                "无地自容|黑豹乐队",
                                "一无所有|崔健",
                                "不再犹豫|Beyond",
                                "相信自己|零点乐队",
                                "私奔|郑钧",
                                "光辉岁月|Beyond",
                                "海阔天空|Beyond",
                                "真的爱你|Beyond",
                                "喜欢你|Beyond",
                                "夜空中最亮的星|逃跑计划",
                                "追梦赤子心|GALA",
                                "恋爱ing|五月天",
                                "离开地球表面|五月天",
                                "温柔|五月天",
                                "盛夏光年|五月天",
                                "新长征路上的摇滚|崔健",
                                "花房姑娘|崔健",
                                "快让我在雪地上撒点儿野|崔健",
                                "回到拉萨|郑钧",
                                "赤裸裸|郑钧",
                                "梦回唐朝|唐朝乐队",
                                "Don't Break My Heart|黑豹乐队",
                                "没有理想的人不伤心|新裤子"
                        )
                ),
                new Genre(
                        "民谣",
                        ArrayUtils.asList(
                                "那些花儿|朴树",
                                "成都|赵雷",
                                "南方姑娘|赵雷",
                                "安和桥|宋冬野",
                                "米店|张玮玮",
                                "斑马，斑马|宋冬野",
                                "理想三旬|陈鸿宇",
                                "董小姐|宋冬野",
                                "莉莉安|宋冬野",
                                "南山南|马頔",
                                "傲寒|马頔",
                                "少年锦时|赵雷",
                                "理想|赵雷",
                                "画|赵雷",
                                "阿刁|赵雷",
                                "鼓楼|赵雷",
                                "我记得|赵雷",
                                "消愁|毛不易",
                                "像我这样的人|毛不易",
                                "借|毛不易",
                                "牧马城市|毛不易",
                                "云烟成雨|房东的猫",
                                "奇妙能力歌|陈粒",
                                "走马|陈粒"
                        )
                ),
                new Genre(
                        "AI歌曲",
                        AiSongs.songs
                )
        };
        // The capacity is sized from the count 7, which matches the number of Genre objects built
        // above. If genres are added or removed, this number should be kept in step so the map is
        // presized to hold them without resizing.
        LinkedHashMap map = new LinkedHashMap<>(MapHelper.mapCapacity(7));
        // Copies the genres into the map in array order. The key and value chosen for each Genre
        // are decided by MapHelper.putAll, which is not shown here.
        MapHelper.putAll(map, genres);
        // Publishing the map only after it is filled means that by the time class initialization
        // completes, readers of genreSongs see all seven genres.
        genreSongs = map;
    }
}
