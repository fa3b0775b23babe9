package com.xiaomi.smarthome.abtest

/**
 * 配置树节点信息
 * 用于构建AB测试配置的树形结构
 */
data class ConfigTreeNode(
    val path: String,                    // 节点的完整路径
    val level: Int,                      // 节点在树中的层级深度
    val parent: ConfigTreeNode?,         // 父节点引用
    val children: MutableList<ConfigTreeNode> = mutableListOf(), // 子节点列表
    var op: ConfigDebugOp? = null,       // 当前对该节点的操作类型
    var config: ABConfig? = null         // 该节点对应的AB测试配置
)
