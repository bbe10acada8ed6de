// Stand-in for the graph-drawing library used by the graph hierarchy (TaskResult).
package graph.task;

public interface TaskResult {
}
