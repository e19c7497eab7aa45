package com.jz.daily.entey;

/**
 * 正文页热门评论：与评论列表条目字段相同
 */
public class TextCommentItem extends CommentListEntry {
}
