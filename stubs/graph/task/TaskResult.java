// Stand-in for the graph-drawing library used by 001_app (TaskResult).
package graph.task;

public interface TaskResult {
}
